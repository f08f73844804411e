/*
 * This is the contract for a source that appends its own category, built from locally held items
 * matching filter, to the shared globalSearchModels list; matching T items are opened through
 * openItemListener.
 */
package com.melmeren.getresponse.managers

import com.melmeren.getresponse.models.dashboard.GlobalSearchCategory
import com.melmeren.getresponse.models.dashboard.GlobalSearchCategory.OpenAllMatches
import com.melmeren.getresponse.models.dashboard.GlobalSearchItem

interface GlobalSearchCategorySource<T> {
    fun addLocalSearchCategory(filter: String,
                               globalSearchModels: MutableList<GlobalSearchCategory>,
                               openAllMatches: OpenAllMatches,
                               openItemListener: GlobalSearchItem.OpenItemListener<T>)
}
