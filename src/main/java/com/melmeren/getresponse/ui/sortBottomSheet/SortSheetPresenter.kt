/*
 * Holds the sort-sheet logic for one `ListStateStore`. `bind` reads the store, looks up its
 * current sort and hands the store's selectable orders to the view. `onItemClicked` logs an
 * analytics event, writes the chosen sort for that store and dismisses the sheet. `bind` must run
 * before `onItemClicked`, because both lateinit fields are set only there.
 */
package com.melmeren.getresponse.ui.sortBottomSheet

import android.os.Bundle

import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.getSort
import com.melmeren.getresponse.extensions.updateItemFor
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

class SortSheetPresenter(private val dataContainer: DataContainer, private val analyticsUtils: AnalyticsUtils) : BasePresenter<SortSheetContract.View>(), SortSheetContract.Presenter {

    lateinit var currentStore: ListStateStore
    override lateinit var currentItem: SortItem


    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // A missing or non-`ListStateStore` extra makes this cast throw.
        currentStore = extras.getSerializable("listStateStore") as ListStateStore
        currentItem = dataContainer.sortMapObservable.getSort(currentStore)
        view.setItems(currentStore.selectableSortOrders)
    }

    override fun onItemClicked(sortItem: SortItem) {
        with(sortItem) {
            // The label joins `sortBy` with the capitalized `sortOrder` text: for example, "name"
            // and "desc" give "nameDesc".
            analyticsUtils.sendEvent(currentStore.name, GACategory.UI_ACTION, GAAction.UI_SORT_BY,sortBy + sortOrder.toString().capitalize())
        }
        // The new sort is stored before the sheet is closed.
        dataContainer.sortMapObservable.updateItemFor(currentStore, sortItem)
        view.dismiss()
    }
}
