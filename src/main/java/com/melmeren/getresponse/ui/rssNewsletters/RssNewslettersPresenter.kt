/*
 * Presents a sortable, filterable list of RSS newsletters and routes navigation to the related
 * newsletter screens. The repository's newsletter stream is combined with the chosen sort option
 * and filter set. Each combined emission is sorted first and then filtered by status. On bind, the
 * screen hides its campaign filter, text search and floating button, then requests a reload. A
 * refresh also requests a reload, but clears the connection's memory cache first.
 */
package com.melmeren.getresponse.ui.rssNewsletters

import android.os.Bundle

import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.RssNewsletter
import com.melmeren.getresponse.api.rest.models.Status
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.repository.RssNewslettersRepository
import com.melmeren.getresponse.ui.base_list.BaseListPresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Observable

import kotlin.comparisons.compareBy

class RssNewslettersPresenter(
    private val navigator: GrNavigation,
    private val connection: Connection,
    private val rssNewslettersRepository: RssNewslettersRepository,
    analyticsUtils: AnalyticsUtils,
    data: DataContainer
) : BaseListPresenter<RssNewsletter>(analyticsUtils, data, navigator), RssNewslettersContract.Presenter {

    override val listStateStore = ListStateStore.RSS_NEWSLETTERS

    override fun getDataObservable(
        sortObservable: Observable<SortItem>,
        filtersObservable: Observable<List<FilterItem>>,
        selectedCampaignsObservable: Observable<List<Campaign>>
    ): Observable<List<RssNewsletter>> {
        // The combined value is read as a triple: first holds the newsletters, second the sort
        // option and third the selected filters.
        return combineLatestToOne(rssNewslettersRepository.observeRssNewsletters(), sortObservable, filtersObservable)
            .map {
                // SORT
                val sortedList = when (it.second) {
                    // The name sorts ignore case, so "apple" comes before "Banana" instead of
                    // after it. Any sort option other than these four throws, which ends the
                    // stream with an error.
                    SortItem.SORT_NAME_A_Z -> it.first.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { rssNewsletter -> rssNewsletter.name })
                    SortItem.SORT_NAME_Z_A -> it.first.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER) { rssNewsletter -> rssNewsletter.name })
                    SortItem.SORT_CREATED_ON_ASC -> it.first.sortedBy { rssNewsletter -> rssNewsletter.createdOn }
                    SortItem.SORT_CREATED_ON_DESC -> it.first.sortedByDescending { rssNewsletter -> rssNewsletter.createdOn }
                    else -> throw UnsupportedOperationException(
                        "Incorrect sort option: ${it.second.name}"
                    )
                }
                //FILTER
                return@map sortedList.filter { rssNewsletter ->
                        it.third.any { state ->
                            when (state) {
                                // The filters combine with OR: a newsletter stays if it matches at
                                // least one selected filter. With both enabled and disabled
                                // selected, every enabled or disabled newsletter is kept. With no
                                // filters selected, any() is false for every item, so the list
                                // comes out empty.
                                FilterItem.enabled -> rssNewsletter.status == Status.ENABLED
                                FilterItem.disabled -> rssNewsletter.status == Status.DISABLED
                                else -> throw UnsupportedOperationException(
                                    "Incorrect filter option: ${state.analyticsEventName}"
                                )
                            }
                        }
                    }
            }
    }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        super.bind(extras, savedInstanceState)
        // These controls are turned off for this list even though the base list screen provides
        // them.
        view.setupButtonsVisibility(campaignFilterVisible = false, textSearchVisible = false, fabVisible = false)
        rssNewslettersRepository.reloadRssNewsletters().register(this)
    }

    override fun onRefresh() {
        // The cache is cleared before the reload is requested, so the two calls must stay in this
        // order.
        connection.clearMemoryCache(24)
        rssNewslettersRepository.reloadRssNewsletters().register(this)
    }

    override fun openNewsletters() {
        navigator.openNewsletterList()
    }

    override fun openDrafts() {
        navigator.openDrafts()
    }

    override fun openSplitTests() {
        navigator.openSplitTests()
    }

    override fun openRssNewsletterDetails(rssNewsletter: RssNewsletter) {
        navigator.openRssNewsletterDetails(rssNewsletter)
    }
}
