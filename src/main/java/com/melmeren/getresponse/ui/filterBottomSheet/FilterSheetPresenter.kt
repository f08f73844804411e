/*
 * Drives a filter bottom sheet for one list. bind must run first, since it fills the lateinit
 * store and current items and shows the store's selectable filters. toggleCheck edits the current
 * items and refreshes the apply button. onApplyClicked reports each chosen filter to analytics,
 * saves the chosen filters for the store and closes the sheet.
 */
package com.melmeren.getresponse.ui.filterBottomSheet

import android.os.Bundle
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.getFilterElements
import com.melmeren.getresponse.extensions.updateItemFor
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

class FilterSheetPresenter(private val dataContainer: DataContainer,
                           private val analyticsUtils: AnalyticsUtils
) : BasePresenter<FilterSheetContract.View>(), FilterSheetContract.Presenter {

    override lateinit var currentItems: List<FilterElement>

    lateinit var currentStore: ListStateStore

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // If the extra is missing or is not a ListStateStore, this cast throws, so the caller must
        // put the store under this key.
        currentStore = extras.getSerializable("listStateStore") as ListStateStore
        currentItems = dataContainer.filtersMapObservable.getFilterElements(currentStore)
        view.setItems(currentStore.selectableFilters)
    }

    override fun onApplyClicked() {
        // Keeps only the FilterItem elements and drops any other FilterElement, such as a section
        // title.
        val selectedFilters = currentItems.filterIsInstance<FilterItem>()

        for (filter in selectedFilters) {
            analyticsUtils.sendEvent(currentStore.name, GACategory.UI_ACTION, GAAction.UI_FILTERS, filter.analyticsEventName)
        }

        dataContainer.filtersMapObservable.updateItemFor(currentStore, selectedFilters)

        view.dismiss()
    }

    override fun toggleCheck(item: FilterItem, checked: Boolean) {
        // Builds a new list instead of changing the old one, and unchecking removes the first
        // equal item.
        currentItems = if (checked) { currentItems.plus(item) } else { currentItems.minus(item) }
        // The button is enabled only when every section has at least one selected item
        view.showButtonEnabled(currentStore.selectableFilters.splitToSections().all { section -> currentItems.any { section.contains(it) } })
    }
}
