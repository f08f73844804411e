/*
 * Shows newsletters, drafts or automation messages in one list screen, with the presenter's type
 * choosing the title, the analytics screen name and the toolbar dropdown. initAdapter registers a
 * row binder that fills in the name, status date, send-type label, send progress and click
 * handlers, and every row action goes back to the presenter. A row's status text can be rewritten
 * later by a contact-count Single whose subscription is tied to that TextView and to this
 * fragment. Overflow menu choices become presenter calls, and delete and cancel go through a
 * yes/no dialog first. hideProgress relies on the dialog that showProgress added under the shared
 * tag.
 */
package com.melmeren.getresponse.ui.newsletters

import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Newsletter
import com.melmeren.getresponse.databinding.ItemListDefaultBinding
import com.melmeren.getresponse.extensions.bind
import com.melmeren.getresponse.extensions.prepareNewsletterMenu
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.extensions.showThumb
import com.melmeren.getresponse.fragments.dialogs.ProgressDialogFragment
import com.melmeren.getresponse.fragments.dialogs.ProgressDialogFragment_
import com.melmeren.getresponse.models.NewsletterType
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.utils.ui.DateUtils
import com.melmeren.getresponse.utils.ui.MaterialDialogUtils
import com.melmeren.getresponse.utils.ui.ToolbarDropdownFactory
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

open class NewslettersFragment : BaseListFragment(), NewslettersContract.View {

    /**
     * The when covers all three NewsletterType values, so adding a type makes this fail to compile
     * until it is handled here and in getScreenName.
     */
    override val title: String
        get() = getString(
            when (presenter.type) {
                NewsletterType.NEWSLETTER -> R.string.newsletters
                NewsletterType.DRAFT -> R.string.drafts
                NewsletterType.AUTOMATION -> R.string.automation_messages
            }
        )

    override val subtitle: String
        get() = ""

    /**
     * Koin injection is lazy, so the factory is built with the activity on first use, which is the
     * first updateHeader call.
     */
    private val toolbarDropdownFactory: ToolbarDropdownFactory by inject { parametersOf(activity) }

    override fun getScreenName(): String = when (presenter.type) {
        NewsletterType.NEWSLETTER -> "Newsletters List"
        NewsletterType.DRAFT -> "Drafts List"
        NewsletterType.AUTOMATION -> "Automation messages List"
    }


    /**
     * The presenter is also resolved lazily, with the hosting activity and this view, so the first
     * read of title or screen name creates it.
     */
    override val presenter: NewslettersContract.Presenter by inject { parametersOf(activity, this) }

    override val emptyViewTextAfterFilterId = R.string.we_cant_find_any_newsletters

    /**
     * Automation gets a dropdown with a single workflows entry. Other types get four entries, and
     * the entry for the type already shown does nothing, so choosing Drafts while on drafts does
     * not reopen the screen.
     */
    override fun updateHeader(type: NewsletterType) {
        if (type == NewsletterType.AUTOMATION) {
            toolbarDropdownFactory.createAutomationDropdown(customToolbar, { presenter.openWorkflows() })
        } else {
            toolbarDropdownFactory
                .createNewsLettersDropdown(customToolbar,
                    { if (type != NewsletterType.NEWSLETTER) presenter.openNewsletters() },
                    { if (type != NewsletterType.DRAFT) presenter.openDrafts() },
                    { presenter.openSplitTests() },
                    { presenter.openRssToEmail() }
                )
        }
    }

    override fun initAdapter(adapter: BindingRVAdapter) {
        // Binds only NewsletterData items, using the default list row layout.
        adapter.creators[TypeResolver(NewslettersContract.NewsletterData::class.java)] =
                ViewBinder(layout = R.layout.item_list_default) { binding: ItemListDefaultBinding, item: NewslettersContract.NewsletterData ->
                    val inProgressContact =
                        item.newsletter.sendMetrics.status == Newsletter.SendStatus.IN_PROGRESS

                    binding.row1View.text = item.newsletter.name

                    showContactAmount(item, binding.row2View)
                    initSendTypeText(item.newsletter.sendSettings, binding.row3View)

                    binding.row4View.visibility = View.VISIBLE
                    binding.row4View.text = item.campaignName

                    binding.progressView.visibility = if (inProgressContact) View.VISIBLE else View.GONE
                    // A null total or sent count leaves the bar's current max or progress
                    // unchanged.
                    item.newsletter.sendMetrics.total?.let { binding.progressView.max = it }
                    item.newsletter.sendMetrics.sent?.let { binding.progressView.progress = it }

                    binding.imageView.showThumb(item.newsletter)

                    // The overflow button appears only when the item allows more actions, but its
                    // click handler is set either way.
                    binding.overflowButton.visibility = if (item.shouldShowMore) View.VISIBLE else View.GONE
                    binding.overflowButton.setOnClickListener {
                        presenter.onMoreClicked(item.newsletter, it)
                    }

                    binding.root.setOnClickListener {
                        presenter.onItemClicked(item.newsletter)
                    }
                }
    }

    /**
     * The status date is set right away. Only when email analytics access is granted and the
     * newsletter is delivered does the contact-count Single get subscribed, and it rewrites the
     * text with the count when it arrives. Every other case uses an empty disposable, so all rows
     * go through the same bind and register chain. isDelivered must be non-null when analytics
     * access is granted.
     */
    private fun showContactAmount(item: NewslettersContract.NewsletterData, status: TextView) {
        status.text = item.newsletter.getStatus()
        val disposable: Disposable = if (item.grantedReadEmailAnalytics) {
            if (item.newsletter.isDelivered!!) {
                item.contactAmountSingle
                    .subscribe(
                        { t -> status.text = item.newsletter.getStatus(t) },
                        { it.printStackTrace() })
            } else {
                Disposables.empty()
            }
        } else {
            Disposables.empty()
        }
        disposable
            .bind(status)
            .register(this)
    }

    /**
     * Drafts show their creation date. With a count, the send-date-with-contacts text is used,
     * falling back to the plain send date if that helper returns null. isDraft must be non-null.
     */
    private fun Newsletter.getStatus(contactAmount: Int? = null): String? {
        return when {
            isDraft!! -> DateUtils.getCreatedOnString(context, createdOn)
            contactAmount != null -> DateUtils.getSendAtDateToContactsString(context, sendOn, contactAmount)
                ?: DateUtils.getSendAtDateString(context, sendOn)
            else -> DateUtils.getSendAtDateString(context, sendOn)
        }
    }

    /**
     * The label is shown only for time travel or perfect timing, and perfect timing wins when both
     * are set. For example, isTimeTravel true and isPerfectTiming false gives the time_travel text
     * and icon. isPerfectTiming must be non-null here, because the branch reads it even when time
     * travel alone matched.
     */
    private fun initSendTypeText(sendSettings: Newsletter.SendSettings, status: TextView) {
        when {
            sendSettings.isTimeTravel ||
            sendSettings.isPerfectTiming!! -> {
                val isPerfectTiming = sendSettings.isPerfectTiming!!
                val textRes = if (isPerfectTiming) R.string.perfect_timing else R.string.time_travel
                val drawableRes = if (isPerfectTiming) R.drawable.perfect_timing else R.drawable.time_travel
                status.setText(textRes)
                status.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(status.context, drawableRes), null, null, null)
                // The padding value is in pixels, not dp.
                status.compoundDrawablePadding = 10
                status.visibility = View.VISIBLE
                status.setTextColor(ContextCompat.getColor(status.context, R.color.black))
                status.setTypeface(null, Typeface.NORMAL)
            }
            else -> {
                status.visibility = View.GONE
            }
        }
    }

    /**
     * The popup anchors to the tapped view. prepareNewsletterMenu decides which entries appear
     * from the newsletter, the permissions and forceDraft, and the listener returns true so every
     * click counts as handled.
     */
    override fun showMoreMenu(
        newsletter: Newsletter,
        permissionInfo: NewslettersContract.PermissionInfo,
        clickedView: View,
        forceDraft: Boolean
    ) {
        val popupMenu = PopupMenu(clickedView.context, clickedView)

        val menuInflater = popupMenu.menuInflater
        val menu = popupMenu.menu

        menuInflater.prepareNewsletterMenu(menu, newsletter, permissionInfo, forceDraft)

        popupMenu.setOnMenuItemClickListener { onMenuClick(it, newsletter); true
        }

        popupMenu.show()
    }

    /**
     * Menu ids not listed here are ignored. Reuse has the same effect from delivered and draft
     * menus.
     */
    private fun onMenuClick(it: MenuItem, message: Newsletter) {
        when (it.itemId) {
            R.id.delivered_details_report -> {
                // The report title is formatted with the message name.
                val title = getString(R.string.report_for, message.name)
                presenter.reportMessage(title, message)
            }
            R.id.delivered_details_reuse,
            R.id.drafts_details_reuse -> {
                presenter.onReuseMessageClicked(message)
            }
            R.id.drafts_details_delete -> {
                showDeleteDialog(message)
            }
            R.id.scheduled_details_cancel -> {
                showCancelDialog(message)
            }
        }
    }

    /**
     * The presenter is called only from the dialog's button callback. The fragment must be
     * attached, or context!! throws.
     */
    private fun showDeleteDialog(newsletter: Newsletter) {
        MaterialDialogUtils.showYesNoDialog(context!!, R.string.this_message_will_be_deleted,
            MaterialDialog.SingleButtonCallback { _, _ -> presenter.onDeleteDraftClicked(newsletter) })
    }

    private fun showCancelDialog(newsletter: Newsletter) {
        MaterialDialogUtils.showYesNoDialog(context!!, R.string.this_message_will_be_canceled,
            MaterialDialog.SingleButtonCallback { _, _ -> presenter.onCancelScheduleClicked(newsletter) })
    }

    /**
     * showNow commits the fragment at once, so hideProgress can find it by tag right after.
     */
    override fun showProgress() {
        ProgressDialogFragment_
            .builder()
            .indeterminate(true)
            .build()
            .showNow(childFragmentManager, LOADING_TAG)
    }

    override fun hideProgress() {
        // The cast fails if no dialog is registered under the tag.
        val fragment = childFragmentManager.findFragmentByTag(LOADING_TAG) as ProgressDialogFragment
        fragment.hide()
    }

    companion object {
        private const val LOADING_TAG = "loading"

        /**
         * JvmOverloads gives Java callers overloads for the defaults: the newsletter type and an
         * empty filter, stored under the "type" and "searchText" keys.
         */
        @JvmStatic
        @JvmOverloads
        fun create(type: NewsletterType = NewsletterType.NEWSLETTER, filter: String = "") =
            NewslettersFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("type", type)
                    putString("searchText", filter)
                }
            }
    }
}
