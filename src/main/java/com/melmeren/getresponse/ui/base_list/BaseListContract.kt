/*
 * Defines the two sides of a paged, searchable list screen. The view draws items, counters, empty
 * texts, filter dots and the filter and sort sheets. The presenter gets the user's actions:
 * refresh, search text, view switch, next page, filter, sort and FAB taps. The view also offers a
 * stream of last-visible-item changes that the presenter can observe.
 */
package com.melmeren.getresponse.ui.base_list

import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.lists.Counter
import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView
import io.reactivex.Observable

interface BaseListContract {
    interface View : MvpView<Presenter> {
        /**
         * Every flag defaults to true, so a caller names only the controls it wants hidden.
         */
        fun setupButtonsVisibility(
            filterViewVisible: Boolean = true,
            sortByViewVisible: Boolean = true,
            viewTypeSwitchVisible: Boolean = true,
            fabVisible: Boolean = true,
            campaignFilterVisible: Boolean = true,
            textSearchVisible: Boolean = true
        )

        fun openFilterSheet(listStateStore: ListStateStore)
        fun openSortSheet(listStateStore: ListStateStore)
        fun updateCounter(counter: Counter)
        fun initSearch(searchText: String)
        fun show(data: List<Any>)
        /**
         * The flag picks between the plain empty message and the one shown after a search or
         * filter.
         */
        fun updateEmptyTexts(isAfterSearch: Boolean)
        fun lastVisibleItemChanges(): Observable<Int>
        fun setFiltersEnabledDotVisibile(isVisible: Boolean)
        fun setListsDotVisible(isVisible: Boolean)
        fun getScreenName(): String
        fun showInfoToast(message: Int)
    }

    interface Presenter : MvpPresenter<View> {
        fun onRefresh()
        fun onSearchTextChanged(text: String)
        fun onViewTypeSwitch()
        fun downloadNextPage()
        fun onFilterClick()
        fun onSortClick()
        fun onFabClick(fabView: android.view.View)
        fun onListFilterClicked()
    }
}
