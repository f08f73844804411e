/*
 * Builds the webinar list: every combined emission of the cached webinars, sort choice, active
 * filters and selected campaigns is turned into a sorted, filtered list, with each row paired to
 * the name of its first campaign. The view is set to show only sort and text search, clicks open a
 * webinar's details, and a refresh clears a connection cache before asking the webinars manager to
 * reload.
 */
package com.melmeren.getresponse.ui.webinars

import android.os.Bundle

import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.Webinar
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.WebinarsManager
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.ui.base_list.BaseListPresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Observable

class WebinarsPresenter(private val navigation: GrNavigation,
                        private val data: DataContainer,
                        private val connection: Connection,
                        private val webinarsManager: WebinarsManager,
                        private val campaignsManager: CampaignsManager,
                        analyticsUtils: AnalyticsUtils)
    : BaseListPresenter<WebinarsContract.WebinarData>(analyticsUtils, data, navigation), WebinarsContract.Presenter {

    override val listStateStore: ListStateStore = ListStateStore.WEBINARS

    /**
     * Any sort or filter value outside the handled cases throws UnsupportedOperationException
     * inside the stream.
     */
    override fun getDataObservable(sortObservable: Observable<SortItem>, filtersObservable: Observable<List<FilterItem>>,
                                   selectedCampaignsObservable: Observable<List<Campaign>>): Observable<List<WebinarsContract.WebinarData>> {
        return combineLatestToOne(
                data.webinarsObserver.observe(),
                sortObservable,
                filtersObservable,
                selectedCampaignsObservable
        )
                .map { (webinars, sortListItem, filters, campaigns) ->
                    val sortedWebinars: List<Webinar> = when (sortListItem) {
                        // Name sorts ignore case, so "beta" and "Alpha" sort A to Z as Alpha,
                        // beta.
                        SortItem.SORT_NAME_Z_A -> webinars.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.name })
                        SortItem.SORT_NAME_A_Z -> webinars.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
                        SortItem.STARTS_ON_ASC -> webinars.sortedBy { it.startsOn }
                        SortItem.STARTS_ON_DESC -> webinars.sortedByDescending { it.startsOn }
                        else -> throw UnsupportedOperationException("Incorrect sort option: ${sortListItem.name}")
                    }

                    // Filters are OR-ed: with [upcoming, finished] a webinar passing either is
                    // kept, while an empty filter list keeps no webinar at all.
                    sortedWebinars
                            .filter { webinar ->
                                filters.any { filter ->
                                    when (filter) {
                                        FilterItem.upcoming -> webinar.isUpcoming
                                        FilterItem.finished -> webinar.isFinished()
                                        else -> throw UnsupportedOperationException("Incorrect filter option: ${filter.analyticsEventName}")
                                    }
                                }
                            }
                            .filter { webinar ->
                                // With no campaign selected every webinar is kept
                                val noCampaignSelected = campaigns.isEmpty()
                                // If campaigns A is selected, a webinar in [A, B] is kept and one
                                // in [B] is dropped.
                                campaigns.any { webinar.campaigns.contains(it) } or noCampaignSelected
                            }
                }
                .map { webinars ->
                    webinars.map { WebinarsContract.WebinarData(it, campaignsManager.getCampaignName(it.campaigns.first().id)) }
                }
    }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        super.bind(extras, savedInstanceState)

        // Only sort and text search are shown, so the filter list reaching getDataObservable does
        // not come from a filter button on this screen.
        view.setupButtonsVisibility(
            viewTypeSwitchVisible = false,
            filterViewVisible = false,
            sortByViewVisible = true,
            textSearchVisible = true
        )
    }

    override fun onItemClicked(webinar: Webinar) {
        navigation.openWebinarDetails(webinar)
    }

    /**
     * The cache is cleared before the refresh request is made.
     */
    override fun onRefresh() {
        connection.clearMemoryCache(18)

        webinarsManager.refreshWebinars()
            .subscribe({}, {})
            .register(this)
    }

}
