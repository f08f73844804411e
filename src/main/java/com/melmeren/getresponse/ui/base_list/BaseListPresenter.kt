/*
 * Drives a searchable, sortable and filterable list screen. A subclass turns the sort, filter and
 * selected-campaign streams into a data stream, and bind combines it with the text filter to push
 * the visible list, indicator dots, item counter and empty-text state to the view. Each stream
 * looks up its entry by listStateStore, so every subclass store keeps separate settings. bind
 * needs an attached view, since every view access uses !!, and each subscription is handed to
 * register with this presenter.
 */
package com.melmeren.getresponse.ui.base_list

import android.os.Bundle
import android.view.View

import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.observeFilterItems
import com.melmeren.getresponse.extensions.observeSort
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.api.rest.models.HasName
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.models.lists.Counter
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.cast
import io.reactivex.subjects.BehaviorSubject

abstract class BaseListPresenter <T>(
    private val analyticsUtils: AnalyticsUtils,
    internal val dataContainer: DataContainer,
    private val navigation: GrNavigation) :
    BasePresenter<BaseListContract.View>(), BaseListContract.Presenter{
    /**
     * Has no initial value, so the combined list emits nothing until restoreOldState or
     * onSearchTextChanged pushes a filter.
     */
    private val textFilterSubject = BehaviorSubject.create<String>()
    abstract val listStateStore: ListStateStore

    /**
     * Lazy because listStateStore is an abstract property set by the subclass and isn't ready
     * during this class's constructor; the first read happens in bind.
     */
    private val sortObservable by lazy{
        dataContainer.sortMapObservable.observeSort(listStateStore)
    }

    private val filtersObservable by lazy{
        dataContainer.filtersMapObservable.observeFilterItems(listStateStore)
    }

    /**
     * Yields an empty list when the store has no entry, and drops repeated equal lists so the data
     * and dot streams don't rerun.
     */
    private val selectedCampaignsObservable by lazy{
        dataContainer.campaignsFilterMapObservable
                .observe()
                .map{ it.get(listStateStore) ?: listOf() }
                .distinctUntilChanged()
    }

    override fun onFabClick(fabView: View) {
    }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // Missing search text falls back to an empty string.
        view!!.initSearch(extras.getString(SEARCH_TEXT_KEY) ?: "")
        if(savedInstanceState!=null) {
            restoreOldState(savedInstanceState)
        }

        // An item with a name is kept only if it contains every space-separated word of the filter
        val listItemsObservable = Observables.
                combineLatest(
                        getDataObservable(sortObservable, filtersObservable, selectedCampaignsObservable),
                        textFilterSubject)
                .map { (listFromDataStore, filter) ->
                    listFromDataStore.filter { item ->
                        item !is HasName || filter.split(" ").all { item.name.contains(it, true) }
                    }
                }
                .cast<List<Any>>()

        // With filter "ab cd", an item named "Cd-AB list" passes because each word matches
        // regardless of case. An empty filter splits into one empty word, which every name
        // contains, so all items pass, and items without a name always pass.
        listItemsObservable
                .subscribe(view!!::show)
                .register(this)

        // The dot shows when the current filters differ from the store's defaults; sorting both by
        // nameResId means a change of order alone doesn't count.
        filtersObservable.map{ it.sortedBy { it.nameResId } != listStateStore.filterItemsWithoutTitles.sortedBy{it.nameResId} }
                .subscribe(view!!::setFiltersEnabledDotVisibile)
                .register(this)

        selectedCampaignsObservable.map{ it.isNotEmpty() }
                .subscribe(view!!::setListsDotVisible)
                .register(this)

        // Pairs the last visible position with the filtered item count and skips updates where
        // neither value changed.
        Observables.
                combineLatest(
                        view!!.lastVisibleItemChanges(),
                        listItemsObservable.map { it.size })
                { lastVisibleItem: Int, itemsCount: Int -> Counter(lastVisibleItem, itemsCount) }
                .distinctUntilChanged()
                .subscribe(view!!::updateCounter)
                .register(this)

        // Starts in the no-search state; the subscription below switches it only when the filter
        // changes between empty and non-empty.
        view!!.updateEmptyTexts(false)
        textFilterSubject.map{ it.isNotEmpty() }
                .distinctUntilChanged()
                .subscribe(view!!::updateEmptyTexts)
                .register(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The BehaviorSubject holds its latest value, so the current filter is written during
        // this call. If no filter was ever set, nothing is written.
        textFilterSubject.value?.let{
            outState.putString(TEXT_FILTER_KEY, it)
        }
    }

    private fun restoreOldState(oldState: Bundle){
        val oldTextFilter = oldState.getString(TEXT_FILTER_KEY)!!
        // Calling this before the subscriptions below works because the BehaviorSubject replays
        // its latest value to later subscribers.
        textFilterSubject.onNext(oldTextFilter)
    }

    override fun onSearchTextChanged(text: String) {
        // Each change sends an analytics event labelled with the typed text before updating the
        // filter.
        analyticsUtils.sendEvent(view!!.getScreenName(), GACategory.SEARCH_ACTION, GAAction.FOCUS, text)
        textFilterSubject.onNext(text)
    }

    override fun onFilterClick() {
        analyticsUtils.sendEvent(view!!.getScreenName(), GACategory.UI_ACTION, GAAction.UI_FILTERS, "showOptions")
        view!!.openFilterSheet(listStateStore)
    }

    override fun onSortClick() {
        analyticsUtils.sendEvent(view!!.getScreenName(), GACategory.UI_ACTION, GAAction.UI_SORT_BY, "showOptions")
        view!!.openSortSheet(listStateStore)
    }

    override fun onViewTypeSwitch() {

    }

    override fun onListFilterClicked() {
        navigation.openCampaignSelect(listStateStore)
    }

    override fun downloadNextPage() {

    }

    /**
     * Every emission from the returned stream reruns the text filter through combineLatest in
     * bind.
     */
    abstract fun getDataObservable(
            sortObservable: Observable<SortItem>,
            filtersObservable: Observable<List<FilterItem>>,
            selectedCampaignsObservable: Observable<List<Campaign>>): Observable<List<T>>

    companion object {
        const val SEARCH_TEXT_KEY = "searchText"
        const val TEXT_FILTER_KEY = "textFilter"
        const val LIST_STATE_STORE_KEY = "listStateStore"
    }
}
