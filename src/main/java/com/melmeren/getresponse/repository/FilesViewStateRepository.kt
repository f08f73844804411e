/*
 * Holds view state for the files screen: filters, grid-or-list mode and sort order. Filters live
 * only in memory, starting from a default Filters. Grid mode is persisted in settings and mirrored
 * into a BehaviorSubject, so each subscriber gets the current value at once and then every change.
 * Sort order comes from the shared sort map in the data container.
 */
package com.melmeren.getresponse.repository

import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.data.settings.Settings_
import com.melmeren.getresponse.extensions.observeSort
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.ui.files.Filters
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class FilesViewStateRepository(
    private val settings: Settings_,
    private val dataContainer: DataContainer
) {

    private val filtersSubject = BehaviorSubject.createDefault(Filters())
    /**
     * Seeded from the stored setting, so the first emission matches what was saved in an earlier
     * run.
     */
    private val displayAsGridSubject = BehaviorSubject.createDefault(settings.showGridInsteadOfList().get())

    fun observeSort(): Observable<SortItem> {
        return dataContainer.sortMapObservable.observeSort(ListStateStore.FILES)
    }

    fun setFilters(filters: Filters) = filtersSubject.onNext(filters)

    fun observeFilters(): Observable<Filters> = filtersSubject

    /**
     * Example: if the stored value is false, it writes true, emits the value read back from
     * settings (true), and returns true.
     */
    fun toggleDisplayAsGridValue(): Boolean {
        with(!settings.showGridInsteadOfList().get()) {
            settings.showGridInsteadOfList().put(this)
            displayAsGridSubject.onNext(settings.showGridInsteadOfList().get())
            return this
        }
    }

    fun observeDisplayAsGridSubject(): Observable<Boolean> = displayAsGridSubject
}
