/*
 * Shows a selectable list of campaigns on top of the base list fragment, with a counter and an
 * apply button. Each row is bound from a CampaignData, and taps on the row or its checkbox go to
 * presenter.onItemClicked. The apply button goes to applyChanges. The presenter reports back
 * through updateApplyButtonState and updateCounter. Instances come from the companion create
 * methods, which put the search text and list state store into the arguments.
 */
package com.melmeren.getresponse.ui.campaignsSelect

import android.os.Bundle
import android.view.View
import com.melmeren.getresponse.R
import com.melmeren.getresponse.databinding.ItemListSelectableBinding
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.lists.Counter
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.utils.UiUtils
import com.melmeren.getresponse.utils.ui.BottomPaddingDecoration
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import kotlinx.android.synthetic.main.fragment_selectable_campaign_list.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CampaignsSelectFragment : BaseListFragment(), CampaignsSelectContract.View {

    override val emptyViewTextAfterFilterId: Int
        get() = R.string.we_cant_find_any_campaigns

    override val layoutId: Int?
        get() = R.layout.fragment_selectable_campaign_list

    /**
     * Koin resolves this lazily, so this fragment and the current activity are passed as
     * parameters when the presenter is first accessed.
     */
    override val presenter: CampaignsSelectContract.Presenter by inject { parametersOf(this, activity) }

    override val title: String
        get() = getString(R.string.select_campaigns)

    override fun getScreenName(): String = "Campaigns Select List"

    override fun onViewBound() {
        super.onViewBound()
        applyButton.setOnClickListener { presenter.applyChanges() }
    }

    override fun initAdapter(adapter: BindingRVAdapter) {
        listItems.addItemDecoration(BottomPaddingDecoration(UiUtils.getPixels(context, 52)))
        // With no item animator, rebinding a row after a selection change shows no change
        // animation.
        listItems.itemAnimator = null
        adapter.creators[TypeResolver(CampaignsSelectContract.CampaignData::class.java)] = ViewBinder(R.layout.item_list_selectable) { binding: ItemListSelectableBinding, item: CampaignsSelectContract.CampaignData ->
            binding.row1View.text = item.name
            // For example, amount 3 gives getString(amountText, 3).
            item.amount?.let {
                binding.row2View.text = getString(item.amountText, it)
            }
            // Visibility is set on every bind, so a recycled row that showed an amount is hidden
            // again when amount is null.
            binding.row2View.visibility = if (item.amount == null) View.GONE else View.VISIBLE
            // The checked state is reset from isSelected on each bind, so the presenter's
            // selection overrides the checkbox's own toggle.
            binding.selectedCheckbox.isChecked = item.isSelected
            binding.selectedCheckbox.setOnClickListener { presenter.onItemClicked(item.campaign) }
            binding.root.setOnClickListener{ presenter.onItemClicked(item.campaign) }
        }
    }

    override fun showInfoToast(message: Int) {
        toastUtils.showInfo(message)
    }

    override fun updateApplyButtonState(size: Int) {
        // For example, size 0 gives a disabled button and size 3 an enabled one, with 3 formatted
        // into the label.
        applyButton.isEnabled = size != 0
        applyButton.text = getString(R.string.apply_, size)
    }

    override fun updateCounter(counter: Counter) {
        counterView.text = counter.toString()
        // The counter is hidden unless totalItems is above zero.
        counterView.visibility = if (counter.totalItems > 0) View.VISIBLE else View.GONE
    }

    companion object {

        @JvmStatic
        fun create(store: ListStateStore): CampaignsSelectFragment = create("", store)

        /**
         * @param filter : filter text
         * @param listStateStoreKey: ListStateStore put into the arguments
         * @return CampaignsSelectFragment with arguments
         */
        @JvmStatic
        fun create(filter: String, listStateStoreKey: ListStateStore) = CampaignsSelectFragment().apply {
            arguments = Bundle().apply {
                putString("searchText", filter)
                // putSerializable requires the store to be Serializable.
                putSerializable("listStateStore", listStateStoreKey)
            }
        }
    }
}
