/*
 * Shows autoresponders in a list as the view half of a presenter contract. The adapter gets one
 * row binder that fills each row from an AutoresponderData and routes row and "more" clicks to the
 * presenter. showMoreMenuOnView opens a popup whose choices onMenuClick turns into presenter
 * actions. The progress dialog is shown and hidden by a shared tag, so hideProgress expects
 * showProgress to have run before it. Contact counts for each row arrive asynchronously after the
 * row is bound.
 */
package com.melmeren.getresponse.ui.autoresponders

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Autoresponder
import com.melmeren.getresponse.api.rest.models.Status
import com.melmeren.getresponse.api.rest.models.TriggerSettings
import com.melmeren.getresponse.databinding.ItemAutoresponderBinding
import com.melmeren.getresponse.extensions.bind
import com.melmeren.getresponse.extensions.getStatusText
import com.melmeren.getresponse.extensions.prepareAutoresponderMenu
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.extensions.showThumb
import com.melmeren.getresponse.fragments.dialogs.ProgressDialogFragment
import com.melmeren.getresponse.fragments.dialogs.ProgressDialogFragment_
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.utils.data.NumbersUtils
import com.melmeren.getresponse.utils.ui.MaterialDialogUtils
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import io.reactivex.disposables.Disposables
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AutorespondersFragment : BaseListFragment(), AutorespondersContract.View {

    companion object {
        /**
         * Tag that showProgress adds the dialog under and hideProgress looks it up by; the lookup
         * is cast without a null check.
         */
        private const val LOADING_TAG = "loading"

        @JvmStatic
        fun create(filter: String): AutorespondersFragment {
            val fragment = AutorespondersFragment()
            val bundle = Bundle()
            // Passing the filter through the arguments bundle lets it survive when the system
            // recreates the fragment.
            bundle.putString("searchText", filter)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val emptyViewTextAfterFilterId =
        R.string.we_cant_find_any_autoresponders

    /**
     * Koin resolves this lazily on first access, handing over the host activity and this fragment
     * as the presenter's view.
     */
    override val presenter: AutorespondersContract.Presenter by inject {
        parametersOf(activity, this)
    }

    override val title: String get() = getString(R.string.autoresponders)

    override fun initAdapter(adapter: BindingRVAdapter) {
        // Rows are matched by the AutoresponderData class; the lambda reruns on every bind, so
        // each recycled row gets fresh texts, listeners and a new count subscription.
        adapter.creators.put(
            TypeResolver(AutorespondersContract.AutoresponderData::class.java),
            ViewBinder<ItemAutoresponderBinding, AutorespondersContract.AutoresponderData>(R.layout.item_autoresponder) { itemBinding, data ->
                itemBinding.nameView.text = data.autoresponder.name
                // ENABLED gives "on", image level 1 and blue day text; any other status gives
                // "off", level 0 and gray.
                itemBinding.activeStateView.setText(
                    if (data.autoresponder.status == Status.ENABLED) R.string.on else R.string.off
                )
                itemBinding.statusView.text = data.autoresponder.getStatusText(context!!)
                itemBinding.calendarView.setImageLevel(
                        if (data.autoresponder.status == Status.ENABLED) 1 else 0)
                // INVISIBLE rather than GONE keeps the row layout the same whether or not
                // analytics permission was granted.
                itemBinding.contactsView.visibility =
                        if (data.grantedReadEmailAnalytics) View.VISIBLE else View.INVISIBLE
                itemBinding.contactsNoView.visibility =
                        if (data.grantedReadEmailAnalytics) View.VISIBLE else View.INVISIBLE

                itemBinding.dayOfCycleView.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        if (data.autoresponder.status == Status.ENABLED) R.color.blue else R.color.light_gray
                    )
                )
                val triggerSettings: TriggerSettings =
                    data.autoresponder.triggerSettings
                // dayOfCycle must be non-null here; a null value throws while the row is being
                // bound.
                val dayOfCycle = triggerSettings.dayOfCycle!!
                itemBinding.dayOfCycleView.text = NumbersUtils.formatNumber(dayOfCycle)
                itemBinding.previewView.showThumb(data.autoresponder)

                itemBinding.campaignNameView.visibility = View.VISIBLE
                // Campaign names are joined with a comma and space, so ["A", "B"] shows as "A, B".
                itemBinding.campaignNameView.text = data.campaignsName.joinToString(", ")

                itemBinding.moreView.setOnClickListener {
                    // The clicked view is passed along so the popup menu can later be anchored to
                    // it.
                    presenter.onMoreViewClicked(
                        it,
                        data.autoresponder
                    )
                }
                itemBinding.itemView.setOnClickListener { presenter.onItemClicked(data.autoresponder) }

                showContactAmount(data, itemBinding.contactsNoView)
            }
        )
    }

    // Shows "-" until the contact count arrives; the subscription is bound to the view's lifetime.
    @SuppressLint("CheckResult")
    internal fun showContactAmount(
        data: AutorespondersContract.AutoresponderData,
        contactsNoView: TextView
    ) {
        // Resetting to "-" first clears a count left over from the row's previous item until the
        // new value arrives.
        contactsNoView.text = "-"
        val contactAmountSubscription =
            if (data.grantedReadEmailAnalytics)
                data.contactAmountSingle
                    .subscribe(
                        { contactAmount -> contactsNoView.text = NumbersUtils.formatNumber(contactAmount) },
                        { obj -> obj.printStackTrace() }
                    )
            else
                Disposables.empty()
        contactAmountSubscription.bind(contactsNoView).register(this)
    }

    override fun showMoreMenuOnView(
        clickedView: View,
        autoresponder: Autoresponder,
        permissionInfo: AutorespondersContract.PermissionInfo
    ) {
        val popup = PopupMenu(clickedView.context, clickedView)
        val menuInflater = popup.menuInflater
        // The menu items are inflated and adjusted for this autoresponder and the permission info
        // before the popup is shown.
        menuInflater.prepareAutoresponderMenu(
            clickedView.context,
            popup.menu,
            autoresponder,
            permissionInfo
        )
        popup.setOnMenuItemClickListener {
            onMenuClick(it, autoresponder)
            // Returning true marks every menu click as handled.
            true
        }
        popup.show()
    }

    override fun showProgress() {
        // showNow commits the dialog immediately, so a following findFragmentByTag in hideProgress
        // can find it.
        ProgressDialogFragment_.builder().indeterminate(true).build()
            .showNow(childFragmentManager, AutorespondersFragment.LOADING_TAG)
    }

    override fun hideProgress() {
        (childFragmentManager.findFragmentByTag(AutorespondersFragment.LOADING_TAG) as ProgressDialogFragment).hide()
    }

    override fun showDeleteDialog(autoresponder: Autoresponder) {
        // The presenter's delete runs only from the confirming button's callback.
        MaterialDialogUtils.showYesNoDialog(
            context!!,
            R.string.this_message_will_be_deleted,
            MaterialDialog.SingleButtonCallback { _, _ ->
                presenter.deleteAutoresponder(
                    autoresponder
                )
            }
        )
    }

    private fun onMenuClick(item: MenuItem, autoresponder: Autoresponder) {
        // Menu ids not listed here fall through without any action.
        when (item.itemId) {
            R.id.autoresponder_details_edit -> presenter.editAutoresponder(autoresponder)
            R.id.autoresponder_details_pin -> presenter.pinAutoresponder(autoresponder)
            R.id.autoresponder_details_turn_on_off -> presenter.turnOnOffAutoresponder(autoresponder)
            // The report title is built by formatting the autoresponder's name into the report_for
            // string.
            R.id.autoresponder_details_report -> presenter.reportAutoresponder(
                getString(R.string.report_for, autoresponder.name),
                autoresponder
            )
            R.id.autoresponder_details_delete -> presenter.onDeleteAutoresponderClicked(autoresponder)
        }
    }

    /**
     * Fixed screen name returned for every instance of this list.
     */
    override fun getScreenName(): String = "Autoresponders list"
}
