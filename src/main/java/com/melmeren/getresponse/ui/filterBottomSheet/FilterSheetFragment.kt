/*
 * Bottom sheet fragment that shows filter titles and checkbox items in a RecyclerView and forwards
 * user actions to an injected presenter. onViewBound registers one binder per element type, so
 * setItems can take a mixed list of FilterTitle and FilterItem. Each checkbox's state is read from
 * the presenter's currentItems, and every toggle is reported back to the presenter. The apply
 * button calls onApplyClicked, and the presenter enables or disables that button through
 * showButtonEnabled. create stores the list state key in the arguments.
 */
package com.melmeren.getresponse.ui.filterBottomSheet

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.melmeren.getresponse.R
import com.melmeren.getresponse.databinding.ItemCheckboxBinding
import com.melmeren.getresponse.databinding.ItemFilterTitleBinding
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.ui.base.BaseBottomSheetMvpFragment
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder

import java.io.Serializable

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class FilterSheetFragment : BaseBottomSheetMvpFragment<FilterSheetContract.View, FilterSheetContract.Presenter>(),
    FilterSheetContract.View {

    override val layoutId = R.layout.view_filter_bottom_sheet
    /**
     * The hosting activity is passed to the Koin definition as a parameter when the presenter is
     * first used.
     */
    override val presenter: FilterSheetContract.Presenter by inject { parametersOf(activity) }
    val adapter = BindingRVAdapter()

    override fun onViewBound() {
        adapter.creators.put(
            TypeResolver(FilterItem::class.java),
            ViewBinder<ItemCheckboxBinding, FilterItem>(R.layout.item_checkbox) { item ->
                checkbox.setText(item.nameResId)

                // Removing the listener first stops a recycled row from reporting a toggleCheck
                // for its previous item when isChecked is reset below.
                checkbox.setOnCheckedChangeListener(null)
                // Data class equality means an item with a matching label and event name counts as
                // selected.
                checkbox.isChecked = presenter.currentItems.contains(item)
                checkbox.setOnCheckedChangeListener { _, isChecked ->
                    presenter.toggleCheck(item, isChecked)
                }
            })

        adapter.creators.put(
            TypeResolver(FilterTitle::class.java),
            ViewBinder<ItemFilterTitleBinding, FilterTitle>(R.layout.item_filter_title) { item ->
                titleView.setText(item.nameResId)
            })

        view!!.findViewById<RecyclerView>(R.id.filtersList).adapter = adapter

        view!!.findViewById<MaterialButton>(R.id.showButton).setOnClickListener {
            presenter.onApplyClicked()
        }
    }

    override fun showButtonEnabled(isEnabled: Boolean) {
        view!!.findViewById<MaterialButton>(R.id.showButton).isEnabled = isEnabled
    }

    override fun setItems(items: List<FilterElement>) {
        adapter.setData(items)
    }

    companion object {
        @JvmStatic
        fun create(listStateStoreKey: ListStateStore): FilterSheetFragment {
            val fragment = FilterSheetFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putSerializable("listStateStore", listStateStoreKey as Serializable)
            return fragment
        }
    }
}
