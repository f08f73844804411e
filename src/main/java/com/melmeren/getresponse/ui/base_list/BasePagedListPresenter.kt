/*
 * Runs a paged list screen that can be sorted, filtered, searched and limited to campaigns.
 * Subclasses supply getData and the list state store. bind wires the sort, filter, search and
 * campaign streams and the current page request into fetches. The fetched pages build up in
 * dataSubject, which drives the shown list and the item counter. A change of any criterion, or a
 * refresh, runs clearState, which empties the data and pushes initPager so loading restarts from
 * the first page.
 */
package com.melmeren.getresponse.ui.base_list

import android.os.Bundle
import android.view.View

import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.observeFilterItems
import com.melmeren.getresponse.extensions.observeSort
import com.melmeren.getresponse.extensions.pairWithLatestFrom
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.models.GrPagedRequest
import com.melmeren.getresponse.models.GrPagedResponse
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
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

abstract class BasePagedListPresenter<T>(private val analyticsUtils: AnalyticsUtils,
                                         internal val dataContainer: DataContainer,
                                         private val navigation: GrNavigation) : BasePresenter<BaseListContract.View>(), BaseListContract.Presenter {

    companion object {
        const val TEXT_FILTER_KEY = "textFilter"
        const val SEARCH_TEXT_KEY = "searchText"
    }

    /**
     * Called again for every combination of page and criteria. A failed Single is turned into an
     * empty stream in bind, so an error skips that page instead of ending the chain.
     */
    abstract fun getData(grPagedRequest: GrPagedRequest,
                         sort: SortItem,
                         filters: List<FilterItem>,
                         textFilter: String,
                         campaigns: List<Campaign>): Single<GrPagedResponse<T>>

    /**
     * Has no starting value and is first set by clearState. Until then, fetches cannot start and
     * downloadNextPage does nothing.
     */
    private val pagedRequestSubject = BehaviorSubject.create<GrPagedRequest>()
    /**
     * The merge step pairs each reply with this subject's latest value. clearState's empty
     * response is what gives it a base to merge onto.
     */
    private val dataSubject = BehaviorSubject.create<GrPagedResponse<T>>()
    /**
     * Starts as an empty string so the combined streams can emit before the user types; an empty
     * string means no search.
     */
    private val textFilterSubject = BehaviorSubject.createDefault("")

    abstract fun getListStateStore(): ListStateStore

    /**
     * Lazy, so the abstract getListStateStore is not called during base class construction, before
     * the subclass has set its own state.
     */
    private val sortObservable: Observable<SortItem> by lazy {
        dataContainer.sortMapObservable.observeSort(getListStateStore())
    }

    private val filtersObservable: Observable<List<FilterItem>> by lazy {
        dataContainer.filtersMapObservable.observeFilterItems(getListStateStore())
    }

    /**
     * A store with no entry in the map counts as having no campaigns. distinctUntilChanged keeps
     * changes made for other stores from clearing this list.
     */
    private val campaignsObservable: Observable<List<Campaign>> by lazy {
        dataContainer.campaignsFilterMapObservable
                .observe()
                .map { it[getListStateStore()] ?: emptyList() }
                .distinctUntilChanged()
    }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // Uses an empty search when the extras carry no search text.
        view.initSearch(extras.getString(SEARCH_TEXT_KEY) ?: "")

        // Pushes the saved search text before anything subscribes, so the first fetch already uses
        // it.
        if (savedInstanceState != null) {
            restoreOldState(savedInstanceState)
        }

        // Each emission runs clearState. This starts the first fetch and sends paging back to the
        // first page whenever a criterion changes.
        combineLatestToOne(sortObservable, filtersObservable, textFilterSubject, campaignsObservable)
                .subscribe {
                    clearState()
                }.register(this)

        // Any change to page, sort, filters, search text or campaigns starts a new fetch, and
        // switchMap drops the reply of the one in flight. Each reply is merged into the
        // latest shown list, so pages add up until clearState empties it.
        combineLatestToOne(pagedRequestSubject, sortObservable, filtersObservable, textFilterSubject, campaignsObservable)
                .switchMap { (pagedRequest, sort, filters, textFilter, campaignsList) ->
                    getData(pagedRequest, sort, filters, textFilter, campaignsList)
                            .toObservable()
                            .onErrorResumeNext(Observable.empty<GrPagedResponse<T>>())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .pairWithLatestFrom(dataSubject)
                .subscribe({ (fromServer, currentList) ->
                    dataSubject.onNext(fromServer.merge(currentList.resultItems))
                }, {})
                .register(this)

        // The cast is to the raw response type. Null items are dropped before the view gets the
        // list.
        dataSubject.cast(GrPagedResponse::class.java)
                .subscribe({ data ->
                    view.show(data.resultItems.filterNotNull())
                }, {})
                .register(this)

        // Emits only after both the view and the data have emitted once. Equal counters in a row
        // are sent only once.
        Observables.combineLatest(view.lastVisibleItemChanges(), dataSubject.map { it.totalItems }) { lastVisible, total ->
            Counter(lastVisible, total)
        }
                .distinctUntilChanged()
                .subscribe(view::updateCounter)
                .register(this)

        // The dot is shown when the chosen filters differ from the store's defaults
        filtersObservable
                .map {
                    // Both lists are sorted by nameResId, so order is ignored: the same filters
                    // picked in a different order give false and hide the dot.
                    val x = it.sortedBy { it.nameResId }
                    val y = getListStateStore().filterItemsWithoutTitles.sortedBy { it.nameResId }
                    x != y
                }
                .subscribe(view::setFiltersEnabledDotVisibile)
                .register(this)

        campaignsObservable.map { it.isNotEmpty() }.subscribe(view::setListsDotVisible).register(this)

        // Sets the non-search empty texts first. The stream below switches them each time the
        // search text goes from empty to non-empty or back.
        view.updateEmptyTexts(false)
        textFilterSubject
                .map { it.isNotEmpty() }
                .distinctUntilChanged()
                .subscribe(view::updateEmptyTexts)
                .register(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the search text is saved; pages and items are fetched again after restore.
        outState.putString(TEXT_FILTER_KEY, textFilterSubject.value)
    }

    private fun restoreOldState(oldState: Bundle) {
        // The !! assumes onSaveInstanceState stored this key; a bundle without it throws.
        textFilterSubject.onNext(oldState.getString(TEXT_FILTER_KEY)!!)
    }

    override fun onSearchTextChanged(text: String) {
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.SEARCH_ACTION, GAAction.FOCUS, text)
        textFilterSubject.onNext(text)
    }

    override fun downloadNextPage() {
        // nextPage feeds the fetch chain, and its reply is merged onto the pages already shown.
        pagedRequestSubject.value?.let {
            pagedRequestSubject.onNext(it.nextPage())
        }
    }

    override fun onFabClick(fabView: View) {}

    override fun onFilterClick() {
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION,
                GAAction.UI_FILTERS, "showOptions")
        view.openFilterSheet(getListStateStore())
    }

    override fun onSortClick() {
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION,
                GAAction.UI_SORT_BY, "showOptions")
        view.openSortSheet(getListStateStore())
    }

    override fun onViewTypeSwitch() {}

    override fun onListFilterClicked() {
        navigation.openCampaignSelect(getListStateStore())
    }

    override fun onRefresh() {
        clearState()
    }

    private fun clearState() {
        // The data is emptied before the page is reset, so the reply to initPager merges onto an
        // empty list and not onto the old pages.
        dataSubject.onNext(GrPagedResponse.empty())
        pagedRequestSubject.onNext(GrPagedRequest.initPager)
    }

}
