/*
 * Helpers over ObservableWrapper that hold per-list UI state, a HashMap keyed by ListStateStore,
 * for sort order and filters. Readers fall back to the store's defaultSortOrder or
 * selectableFilters when no entry exists, and writers change the map and set it back. Call
 * initializeWithEmptyMap before the get-based helpers so that a map exists.
 */
package com.melmeren.getresponse.extensions

import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.ui.filterBottomSheet.FilterElement
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.github.kubatatami.judonetworking.observers.ObservableWrapper
import io.reactivex.Observable

/**
 * Leaves an existing value untouched, so repeated calls keep the earlier state.
 */
fun <T> ObservableWrapper<HashMap<ListStateStore, T?>>.initializeWithEmptyMap(): ObservableWrapper<HashMap<ListStateStore, T?>> {
    if (!isSet()) {
        set(hashMapOf())
    }
    return this
}

fun <T> ObservableWrapper<T>.initializeWithValue(value: T): ObservableWrapper<T> {
    if (!isSet()) {
        set(value)
    }
    return this
}

fun ObservableWrapper<HashMap<ListStateStore, SortItem?>>.observeSort(type: ListStateStore): Observable<SortItem> =
        observe()
                .map {
                    it?.get(type) ?: type.defaultSortOrder
                }

fun ObservableWrapper<HashMap<ListStateStore, SortItem?>>.getSort(type: ListStateStore) =
        get().get(type) ?: type.defaultSortOrder

fun ObservableWrapper<HashMap<ListStateStore, List<FilterElement>?>>.observeFilterItems(type: ListStateStore) =
        observe()
                .map {
                    it?.get(type) ?: type.selectableFilters
                }
                .map<List<FilterItem>> {
                    // Keeps only FilterItem elements and drops other FilterElement kinds from the
                    // emitted list.
                    it.filterIsInstance<FilterItem>()
                }

fun ObservableWrapper<HashMap<ListStateStore, List<FilterElement>?>>.getFilterElements(type: ListStateStore) =
        get().get(type) ?: type.selectableFilters

/**
 * The same map instance goes back through set after it is changed.
 */
fun <T> ObservableWrapper<HashMap<ListStateStore, T?>>.updateItemFor(type: ListStateStore, item: T) {
    val map = get()
    map[type] = item
    set(map)
}
