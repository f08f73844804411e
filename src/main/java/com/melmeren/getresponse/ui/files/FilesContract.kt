/*
 * Declares the two halves of the files screen's MVP pairing: the view forwards user actions such
 * as paging, refresh, search, sort, filter, add, delete and item clicks to the presenter, and the
 * presenter pushes lists, counters, sheets, dialogs and progress back to the view. Both sides
 * expose getScreenName. The dialog methods return Completable and lastVisibleItemChanges returns
 * an Observable, so the presenter consumes them as Rx streams.
 */
package com.melmeren.getresponse.ui.files

import com.melmeren.getresponse.api.rest.models.files.GRFileOrFolder
import com.melmeren.getresponse.models.lists.Counter
import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import io.reactivex.Completable
import io.reactivex.Observable

interface FilesContract {

    interface Presenter : MvpPresenter<View> {

        fun downloadNextPage()
        fun onRefresh()
        fun onSearchTextChanged()
        fun setFilters(filters: Filters)
        fun onFileClicked(file: GRFileOrFolder.GRFile)
        fun onFolderClicked(folder: GRFileOrFolder.Folder)
        fun onSortClick()
        fun onViewTypeSwitch()
        fun onFilterClick()
        fun onAddClick()
        fun onFileDeleteClick(file: GRFileOrFolder.GRFile)

        fun getScreenName(): String
        val title: String
        val gridEnabled: Boolean
    }

    interface View : MvpView<Presenter> {

        /**
         * Items are typed Any, so the list is not limited to one row type; the paging flag and
         * grid mode arrive in the same call as the items.
         */
        fun showItems(items: List<Any>, hasNextPage: Boolean, gridEnabled: Boolean)
        fun updateCounter(counter: Counter)
        fun updateClearSearchVisibility(visible: Boolean)
        fun setFiltersEnabledDotVisibile(isVisible: Boolean)
        fun openSortSheet(sortItem: SortItem)
        fun listViewTypeChanged(gridEnabled: Boolean)
        fun openAddFileSheet(parentDestination: GRFileOrFolder.Folder?)
        fun openFilterSheet(includeFolders: Boolean, filters: Filters)
        /**
         * Returns a Completable instead of a plain result, so the presenter can place the dialog
         * inside an Rx chain before acting on the file.
         */
        fun showFileDeleteDialog(): Completable
        fun showDownloadDialog(): Completable
        fun showDownloadProgress(progress: Int)
        fun showSearchProgress()
        fun onLoadingFinished()

        fun lastVisibleItemChanges(): Observable<Int>

        val searchText: String
        fun getScreenName(): String
    }
}
