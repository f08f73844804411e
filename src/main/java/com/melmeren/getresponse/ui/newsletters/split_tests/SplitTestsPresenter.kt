/*
 * Builds the split-test list screen. Cached split tests are joined with the chosen sort, type
 * filters and campaign selection, and each result becomes a row carrying its campaign name.
 * getDataObservable receives the sort, filter and campaign streams and turns them into that list.
 * The other handlers reload the data or open other screens.
 */
package com.melmeren.getresponse.ui.newsletters.split_tests

import android.os.Bundle

import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.SplitTest
import com.melmeren.getresponse.api.rest.models.split_tests.Type
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.NewslettersManager
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.ui.base_list.BaseListPresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.newsletters.split_tests.SplitTestsContract.SplitTestData
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Observable

class SplitTestsPresenter(
    private val navigation: GrNavigation,
    private val data: DataContainer,
    private val connection: Connection,
    private val splitTestsManager: NewslettersManager,
    private val campaignsManager: CampaignsManager,
    private val analyticsUtils: AnalyticsUtils)
    : BaseListPresenter<SplitTestData>(analyticsUtils, data, navigation),
                SplitTestsContract.Presenter {

    override val listStateStore: ListStateStore = ListStateStore.SPLIT_TESTS

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        super.bind(extras, savedInstanceState)
        // The sort control and floating action button are hidden on this screen, yet the pipeline
        // below still applies whatever sort value arrives.
        view.setupButtonsVisibility(
            sortByViewVisible = false,
            fabVisible = false
        )
    }

    override fun getDataObservable(
        sortObservable: Observable<SortItem>,
        filtersObservable: Observable<List<FilterItem>>,
        selectedCampaignsObservable: Observable<List<Campaign>>
    ): Observable<List<SplitTestData>> {
        return combineLatestToOne(
                data.splitTestsObserver.observe(),
                sortObservable,
                filtersObservable,
                selectedCampaignsObservable)
            .map { (splitTests, sortItem, filtersList, campaignsList) ->
                val sortedSplitTests = when (sortItem) {
                    // The case-insensitive comparator puts "apple" before "Banana", whereas plain
                    // string order would put every capitalised name first.
                    SortItem.SORT_NAME_A_Z -> splitTests.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER, {it.name}))
                    SortItem.SORT_NAME_Z_A -> splitTests.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER, {it.name}))
                    SortItem.SORT_CREATED_ON_ASC -> splitTests.sortedBy { it.createdOn }
                    SortItem.SORT_CREATED_ON_DESC -> splitTests.sortedByDescending { it.createdOn }
                    else -> throw UnsupportedOperationException("Incorrect sort option: ${sortItem.name}")
                }

                sortedSplitTests
                    .filter { splitTest ->
                        filtersList.any { filter ->
                            when (filter) {
                                FilterItem.splitTestTypeSubject -> splitTest.type == Type.SUBJECT
                                // The delivery-time filter covers both hour-based and day-based
                                // tests.
                                FilterItem.splitTestDeliveryTime -> listOf(Type.HOUR, Type.DAY).contains(splitTest.type)
                                FilterItem.splitTestFromField -> splitTest.type == Type.FROM_FIELD
                                FilterItem.splitTestContent -> splitTest.type == Type.CONTENT
                                else -> throw UnsupportedOperationException("Incorrect filter option: ${filter.analyticsEventName}")
                            }
                        }
                    }
                    .filter { splitTest ->
                        // No selected campaigns means all campaigns are shown
                        campaignsList.isEmpty() or campaignsList.contains(splitTest.campaign)
                    }
            }
            .map {
                // Each surviving test is paired with its campaign name, looked up by the campaign
                // id through campaignsManager.
                it.map { splitTest ->
                    return@map SplitTestData(splitTest, campaignsManager.getCampaignName(splitTest.campaign.id))
                }
            }
    }

    override fun onItemClicked(splitTest: SplitTest) {
        navigation.openSplitTestDetails(splitTest)
    }

    override fun onRefresh() {
        connection.clearMemoryCache(15)
        // Success and error callbacks are empty, so this call never updates the list directly. The
        // subscription is registered with this presenter.
        splitTestsManager.refreshSplitTests()
            .subscribe({

            }, {

            })
            .register(this)
    }

    /**
     * Listeners
     */
    override fun openWorkflows() {
        // These navigation handlers only switch to the sibling newsletter screens and leave the
        // list state untouched.
        navigation.openWorkflows()
    }

    override fun openDrafts() {
        navigation.openDrafts()
    }

    override fun openNewsletters() {
        navigation.openNewsletterList()
    }

    override fun openRssNewsletters() {
        navigation.openRssNewsletters()
    }
}
