/*
 * Shows a bottom sheet listing the sort orders for one list and colours the active one. `create`
 * stores the `ListStateStore` in the arguments under "listStateStore", and the presenter's `bind`
 * reads the same key from its extras. `bind` then pushes the store's selectable orders back
 * through `setItems`. A tap on a row goes to `onItemClicked`, which saves the choice and closes
 * the sheet.
 */
package com.melmeren.getresponse.ui.sortBottomSheet

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.melmeren.getresponse.R
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.ui.base.BaseBottomSheetMvpFragment
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder

import androidx.core.content.ContextCompat

import com.melmeren.getresponse.databinding.ItemTextDefaultBinding

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf

class SortSheetFragment : BaseBottomSheetMvpFragment<SortSheetContract.View, SortSheetContract.Presenter>(), SortSheetContract.View {

    override val layoutId = R.layout.view_sort_bottom_sheet

    /**
     * Resolved lazily from the Koin root scope with the hosting activity as a parameter, so the
     * first access creates the presenter.
     */
    override val presenter by lazy { getKoin().rootScope.get<SortSheetContract.Presenter> { parametersOf(activity) } }

    val adapter = BindingRVAdapter()

    override fun onViewBound() {
        // Each row compares its item with `presenter.currentItem`: the match is drawn blue and the
        // rest dark gray. `bind` sets `currentItem` before it calls `setItems`, so the lateinit
        // value is ready when rows bind.
        adapter.creators[TypeResolver<SortItem>(SortItem::class.java)] = ViewBinder<ItemTextDefaultBinding, SortItem>(R.layout.item_text_default) { item ->
            itemTextView.setText(item.nameResId)
            itemTextView.setTextColor(ContextCompat.getColor(context!!, if (presenter.currentItem == item) R.color.blue else R.color.dark_gray))
            root.setOnClickListener { presenter.onItemClicked(item) }
        }
        // The `SortItem` creator must be registered before the adapter is attached to the list.
        view!!.findViewById<RecyclerView>(R.id.sortList).adapter = adapter
    }

    override fun setItems(items: List<SortItem>) {
        adapter.data = items
    }

    companion object {

        @JvmStatic
        fun create(listStateStoreKey: ListStateStore) = SortSheetFragment().apply {
            // This key must match the one the presenter reads in `bind`.
            arguments = Bundle().apply { putSerializable("listStateStore", listStateStoreKey) }
        }
    }
}
