/*
 * Presenter for the landing-page list: it merges the latest landing pages with the sort,
 * status-filter and campaign-selection streams, sorts and filters the pages, then pairs each page
 * with its URL and campaign name for the view. The same class handles pull-to-refresh, pinning a
 * page to the dashboard with analytics and a toast, sharing a page, and opening it online. The
 * view comes from BaseListPresenter, so view calls rely on bind having run first.
 */
package com.melmeren.getresponse.ui.landingPages

import android.os.Bundle

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.LandingPage
import com.melmeren.getresponse.api.rest.models.Status
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.LandingPagesManager
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.repository.DashboardItemsRepository
import com.melmeren.getresponse.repository.DashboardItemsRepository.ToggleState
import com.melmeren.getresponse.ui.base_list.BaseListPresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Observable

class LandingPagesPresenter(

        private val navigation: GrNavigation,
        private val data: DataContainer,
        private val connection: Connection,
        private val landingPagesManager: LandingPagesManager,
        private val campaignsManager: CampaignsManager,
        private val dashboardItemsRepository: DashboardItemsRepository,
        private val analyticsUtils: AnalyticsUtils)
    : BaseListPresenter<LandingPagesContract.LandingPageData>(analyticsUtils, data, navigation), LandingPagesContract.Presenter {

    /**
     * Selects the LANDING_PAGES entry of ListStateStore, which keeps this list's state apart from
     * other lists built on BaseListPresenter.
     */
    override val listStateStore = ListStateStore.LANDING_PAGES

    override fun getDataObservable(sortObservable: Observable<SortItem>,
                                   filtersObservable: Observable<List<FilterItem>>,
                                   selectedCampaignsObservable: Observable<List<Campaign>>)

            : Observable<List<LandingPagesContract.LandingPageData>> {

        // The combined tuple is split into pages, sort, filters and campaigns, so every emission
        // rebuilds the whole list from scratch.
        return combineLatestToOne(
                data.landingPagesObserver.observe(),
                sortObservable,
                filtersObservable,
                selectedCampaignsObservable)
                .map { (landingPages, sortOption, filters, selectedCampaigns) ->

                    val sortedLandingPages = when (sortOption) {
                        // The case-insensitive comparator means "apple" sorts before "Banana",
                        // where plain string order would put "Banana" first.
                        SortItem.SORT_NAME_A_Z -> landingPages.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
                        SortItem.SORT_NAME_Z_A -> landingPages.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.name })
                        // sortedBy is stable, so pages with equal updatedOn keep their incoming
                        // order.
                        SortItem.SORT_MODIFIED_ON_ASC -> landingPages.sortedBy { it.updatedOn }
                        SortItem.SORT_MODIFIED_ON_DESC -> landingPages.sortedByDescending { it.updatedOn }
                        else -> throw UnsupportedOperationException("Incorrect sort option: " + sortOption.name)
                    }

                    // Because a page needs at least one matching filter, an empty filter list
                    // removes every page. An unknown filter throws inside map, which RxJava turns
                    // into an error on this stream.
                    sortedLandingPages
                            // a page is kept when it matches at least one selected status filter
                            .filter { landingPage ->
                                filters.any { filter ->
                                    when (filter) {
                                        FilterItem.published -> landingPage.status == Status.ENABLED
                                        FilterItem.unPublished -> landingPage.status == Status.DISABLED
                                        else -> throw UnsupportedOperationException("Incorrect filter option: " + filter.analyticsEventName)
                                    }
                                }
                            }
                            // no selected campaigns means all campaigns
                            .filter { landingPage ->
                                selectedCampaigns.isEmpty() or selectedCampaigns.contains(landingPage.campaign)
                            }
                }
                .map {
                    // Runs only for pages that survived filtering, asking both managers once per
                    // page on every emission.
                    it.map { landingPage ->

                        val landingPageUrl = landingPagesManager.getLandingPageUrl(landingPage)
                        // Looks the name up by campaign id, while the campaign filter above
                        // compares whole campaign objects.
                        val campaignName = campaignsManager.getCampaignName(landingPage.campaign.id)

                        LandingPagesContract.LandingPageData(landingPage, landingPageUrl, campaignName)
                    }


                }
    }
    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        super.bind(extras, savedInstanceState)
        // Runs after super.bind so the view is already attached. Of the six positional flags, only
        // the last two are true.
        view.setupButtonsVisibility(false, false, false, false, true, true)
    }

    /**
     * Reads the pin state from the repository on each call; no state is cached here.
     */
    override fun isPinedToDashboard(landingPage: LandingPage) = dashboardItemsRepository.isLandingPagePined(landingPage)

    override fun onItemClicked(landingPage: LandingPage) = navigation.openLandingPageDetails(landingPage)

    override fun onRefresh() {
        // The cache is cleared before the refresh request starts.
        connection.clearMemoryCache(1)
        // Both callbacks are empty, so success and error are ignored here. register(this) ties the
        // subscription to this presenter.
        landingPagesManager.refreshLandingPages()
                .subscribe({}, {})
                .register(this)
    }

    override fun pinUnPinMessage(landingPage: LandingPage) {

        // The toggle flips the pin in the repository and returns the resulting state. Analytics
        // and a toast follow only for REMOVED or ADDED; any other state does nothing.
        when (dashboardItemsRepository.toggleLandingPagesPin(landingPage)) {

            ToggleState.REMOVED -> {
                analyticsUtils.sendClickUi(view.getScreenName(), "unpinLandingPage")
                view.showInfoToast(R.string.unpin_landing_page)
            }

            ToggleState.ADDED -> {
                analyticsUtils.sendClickUi(view.getScreenName(), "pinLandingPage")
                view.showInfoToast(R.string.pin_landing_page)
            }
            else -> {
            }
        }
    }

    /**
     * Logs the "landingPageOnline" click before handing the text to navigation.
     */
    override fun share(landingPageData: LandingPagesContract.LandingPageData) {
        analyticsUtils.sendClickUi(view.getScreenName(),
                "landingPageOnline")

        // The shared text is the meta title, a colon and the URL. For example, title "Spring Sale"
        // and URL u give "Spring Sale: u".
        navigation.share(landingPageData.landingPage.metaTitle + ": " + landingPageData.landingPageUrl)
    }

    override fun viewOnLine(landingPageData: LandingPagesContract.LandingPageData) {
        // The web view gets a fixed label plus the page's meta title. Unlike share, this sends no
        // analytics event.
        navigation.openWebView(landingPageData.landingPageUrl,
                "Landing Page Online", landingPageData.landingPage.metaTitle)
    }
}
