/*
 * Defines what the message-picking list screen and its presenter exchange: row data that pairs a
 * Message with campaign details, progress control on the view, and the presenter's click callback.
 */
package com.melmeren.getresponse.ui.choose_message

import com.melmeren.getresponse.api.rest.models.HasName
import com.melmeren.getresponse.api.rest.models.Message
import com.melmeren.getresponse.ui.base_list.BaseListContract

import io.reactivex.Single

interface ChooseMessageContract {
  data class MessageData(val message: Message,
                         val campaignName: String,
                         val contactAmountSingle: Single<Int>,
                         val grantedReadEmailAnalytics: Boolean) : HasName {
    override fun getName(): String = message.name
  }

  interface View : BaseListContract.View {
    abstract fun showProgress()
    abstract fun hideProgress()
  }

  interface Presenter : BaseListContract.Presenter {
    fun onItemClicked(message: Message)
  }
}
