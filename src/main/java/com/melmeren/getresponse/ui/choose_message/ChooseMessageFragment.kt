/*
 * Shows a list of messages to choose from, binds each MessageData row, and forwards row clicks to
 * the injected presenter. A newsletter row shows a creation or sent-on status line, which gains
 * the contact count once it arrives. Other messages show a placeholder count, which the formatted
 * number replaces. Each count subscription goes through the bind and register extensions with its
 * TextView and this fragment. A progress dialog is shown and later looked up by tag in the child
 * fragment manager.
 */
package com.melmeren.getresponse.ui.choose_message

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Newsletter
import com.melmeren.getresponse.databinding.ItemListDefaultBinding
import com.melmeren.getresponse.extensions.bind
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.extensions.showThumb
import com.melmeren.getresponse.fragments.dialogs.ProgressDialogFragment
import com.melmeren.getresponse.fragments.dialogs.ProgressDialogFragment_
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.utils.data.NumbersUtils
import com.melmeren.getresponse.utils.ui.DateUtils
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder

import io.reactivex.disposables.Disposables

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ChooseMessageFragment : BaseListFragment(), ChooseMessageContract.View {

  /**
   * Koin supplies the presenter and passes the host activity as its parameter.
   */
  override val presenter : ChooseMessageContract.Presenter by inject {parametersOf(activity)}

  override fun initAdapter(adapter: BindingRVAdapter) {
    adapter.creators[TypeResolver(ChooseMessageContract.MessageData::class.java)] =
      ViewBinder<ItemListDefaultBinding, ChooseMessageContract.MessageData>(R.layout.item_list_default) { binding, model ->
        binding.run {
          row1View.text = model.message.name
          row3View.visibility = View.GONE
          row4View.visibility = View.VISIBLE
          row4View.text = model.campaignName
          // Newsletters get a status line, while other messages get a plain contact count.
          if (model.message is Newsletter) {
            showContactAmount(model.message, model, row2View)
          } else {
            showContactAmount(model, row2View)
          }
          imageView.showThumb(model.message)
          overflowButton.visibility = View.GONE
          root.setOnClickListener {
            presenter.onItemClicked(model.message)
          }
        }
      }
  }

  private fun showContactAmount(newsletter: Newsletter, data : ChooseMessageContract.MessageData, textView : TextView) {
    // Sets the count-free status first so the row has text while the Single is pending, or when it
    // is never subscribed.
    textView.text = getStatus(newsletter, null)
    val disposable = if (data.grantedReadEmailAnalytics) {
      // The count is fetched only for delivered newsletters, so undelivered ones keep the
      // count-free text.
      if (newsletter.isDelivered) {
        data.contactAmountSingle.subscribe({
          textView.text = getStatus(newsletter, it)
        }, {
          it.printStackTrace()
        })
      } else Disposables.empty()
    } else {
      Disposables.empty()
    }
    // An empty Disposable goes through the same bind and register calls as a live subscription, so
    // both branches end the same way.
    disposable.bind(textView).register(this)
  }

  private fun showContactAmount(data: ChooseMessageContract.MessageData, textView: TextView) {
    // The dash stays until the count arrives, and stays for good when analytics access is not
    // granted.
    textView.text = "${getString(R.string.number_of_contacts)} -"
    val disposable = if (data.grantedReadEmailAnalytics) {
      data.contactAmountSingle.subscribe({
        textView.text = "${getString(R.string.number_of_contacts)} ${NumbersUtils.formatNumber(it)}"
      }, {
        it.printStackTrace()
      })
    } else {
      Disposables.empty()
    }
    disposable.bind(textView).register(this)
  }

  private fun getStatus(newsletter: Newsletter, contactAmount: Int?) =
    if (newsletter.isDraft!!) {
      DateUtils.getCreatedOnString(context, newsletter.createdOn)
    } else {
      (contactAmount?.let { DateUtils.getSendAtDateToContactsString(context, newsletter.sendOn, it) })
        ?: DateUtils.getSendAtDateString(context, newsletter.sendOn)
    }

  override val title: String
    get() = getString(R.string.select_message)

  override val subtitle: String
    get() = ""

  override val emptyViewTextAfterFilterId: Int
    get() = R.string.we_cant_find_any_messages

  override fun showProgress() {
    val fragment = ProgressDialogFragment_
      .builder()
      .indeterminate(true)
      .build()
    // showNow commits at once, so hideProgress can find the dialog by LOADING_TAG right
    // afterwards.
    fragment.showNow(childFragmentManager, LOADING_TAG)
  }

  override fun hideProgress() {
    // Precondition: showProgress must have run first, or the lookup returns null and the cast
    // throws.
    val fragment = childFragmentManager.findFragmentByTag(LOADING_TAG) as ProgressDialogFragment
    fragment.hide()
  }

  companion object {
    private const val LOADING_TAG = "loading"

    @JvmStatic
    @JvmOverloads
    fun create(contactsIds: Set<String>? = null) : ChooseMessageFragment {
      val fragment = ChooseMessageFragment()
      val args = Bundle()
      contactsIds?.let {
        // The ids are copied into a HashSet so that the stored value is Serializable. When the ids
        // are null, no key is stored.
        args.putSerializable("contactsIds", HashSet(it))
      }
      fragment.arguments = args
      return fragment
    }
  }

  override fun getScreenName(): String = "Messages List"
}
