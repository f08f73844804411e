/*
 * Builds the screen listing contacts who clicked a given message, optionally narrowed to one link.
 * The fragment injects its presenter with the hosting activity and supplies the title and screen
 * name. The create factory stores the message and link id under the presenter's key constants.
 */
package com.melmeren.getresponse.ui.contacts.lists.clicked

import android.os.Bundle

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Message
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListFragment

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ClickedContactListFragment : BaseContactListFragment() {
    override val presenter: ClickedContactListPresenter by inject { parametersOf(activity) }
    override val title: String get() = getString(R.string._clicked)
    override fun getScreenName(): String = "Message Clicks"
    companion object {
        @JvmStatic
        fun create(message: Message, linkId: String?): ClickedContactListFragment = ClickedContactListFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable(ClickedContactListPresenter.MESSAGE_KEY, message)
            // A null linkId is stored as is, and the presenter's bind reads it back as null.
            bundle.putString(ClickedContactListPresenter.LINK_ID_KEY, linkId)
            arguments = bundle
        }
    }
}
