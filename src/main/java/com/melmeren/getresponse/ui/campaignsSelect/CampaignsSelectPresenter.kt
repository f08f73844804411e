/*
 * Drives a screen where the user picks which campaigns should filter another list, holding the
 * pending choice in a BehaviorSubject until it is applied. bind must run first: it records the
 * list the screen was opened for, seeds the choice from that list's saved filter or from all
 * campaigns, and ties the apply button to the choice count. getDataObservable merges campaigns,
 * sort order, the choice and statistics into rows headed by an "all campaigns" row. Taps edit the
 * choice, and applyChanges writes it into the shared filter map and navigates back.
 */
package com.melmeren.getresponse.ui.campaignsSelect

import android.os.Bundle

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSummary
import com.melmeren.getresponse.api.rest.models.statistics.plus
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.AllCampaign
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.ListStateStore.*
import com.melmeren.getresponse.ui.base_list.BaseListPresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

import kotlin.comparisons.compareBy
import kotlin.comparisons.compareByDescending
import kotlin.comparisons.thenBy

class CampaignsSelectPresenter(private val campaignsSelectView: CampaignsSelectContract.View,
                                                   private val navigation: GrNavigation,
                                                   private val data: DataContainer,
                                                   private val connection: Connection,
                                                   private val campaignsManager: CampaignsManager,
                                                   private val permissionManager: PermissionManager,
                                                   analyticsUtils: AnalyticsUtils): BaseListPresenter<CampaignsSelectContract.CampaignData>(analyticsUtils, data, navigation),
      CampaignsSelectContract.Presenter {
    /**
     * Set in bind from the screen extras, and every count and label lookup branches on it. It must
     * be assigned before listStateStore, getStatsAmount or getStatsText is first used, or the
     * lateinit access throws.
     */
    private lateinit var outerListStateStore: ListStateStore
    /**
     * Computed once, on first read. Without the email analytics permission it is always
     * CAMPAIGN_SELECT. With it, each outer list maps to its own select store, for example FORMS
     * gives CAMPAIGN_SELECT_FORMS, and any unlisted outer store falls back to CAMPAIGN_SELECT.
     */
    override val listStateStore by lazy {
        if(!permissionManager.isGranted("read/statistics_email_analytics")) {
            ListStateStore.CAMPAIGN_SELECT
        } else {
            when (outerListStateStore) {
                ListStateStore.CONTACTS -> ListStateStore.CAMPAIGN_SELECT_CONTACTS
                ListStateStore.LANDING_PAGES -> ListStateStore.CAMPAIGN_SELECT_LANDING_PAGES
                ListStateStore.FORMS -> ListStateStore.CAMPAIGN_SELECT_FORMS
                ListStateStore.AUTORESPONDERS -> ListStateStore.CAMPAIGN_SELECT_AUTORESPONDERS
                ListStateStore.MESSAGES -> ListStateStore.CAMPAIGN_SELECT_MESSAGES
                ListStateStore.NEWSLETTERS -> ListStateStore.CAMPAIGN_SELECT_NEWSLETTERS
                ListStateStore.NEWSLETTERS_AND_DRAFTS -> ListStateStore.CAMPAIGN_SELECT_NEWSLETTERS_AND_DRAFTS
                ListStateStore.WEBINARS -> ListStateStore.CAMPAIGN_SELECT_WEBINARS
                ListStateStore.DRAFT -> ListStateStore.CAMPAIGN_SELECT_DRAFT
                ListStateStore.AUTOMATION_MESSAGES -> ListStateStore.CAMPAIGN_SELECT_AUTOMATION_MESSAGES
                ListStateStore.SPLIT_TESTS -> ListStateStore.CAMPAIGN_SELECT_SPLIT_TESTS
                else -> ListStateStore.CAMPAIGN_SELECT
            }
        }
    }

    /**
     * Holds the unsaved selection. As a BehaviorSubject it replays its latest list, so
     * onItemClicked and applyChanges can read the current value with take(1).
     */
    private val currentSelectedObservable = BehaviorSubject.create<List<Campaign>>()

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // Assigned before super.bind so that anything the base bind reads through listStateStore
        // already resolves against the outer store. The cast throws if the extra is missing or has
        // another type.
        outerListStateStore = extras.getSerializable("listStateStore") as ListStateStore
        super.bind(extras, savedInstanceState)
        currentSelectedObservable.subscribe { campaignsSelectView.updateApplyButtonState(it.size) }.register(this)

        // An empty saved filter means no filtering, so the selection starts as every campaign. A
        // non-empty saved filter is restored as it is.
        val currentData = data.campaignsFilterMapObservable.get()[outerListStateStore].orEmpty()
        currentSelectedObservable.onNext(if(currentData.isEmpty()) data.campaignsObserver.get() else currentData)

        view.setupButtonsVisibility(textSearchVisible = false, sortByViewVisible = false,
                fabVisible = false, campaignFilterVisible = false, viewTypeSwitchVisible = true)
    }

    /**
     * Without the permission this emits one empty map, which getDataObservable reads as "show no
     * counts".
     */
    private fun getStatsObservable(): Observable<Map<String, StatisticsSummary>> = if(!permissionManager.isGranted("read/statistics_email_analytics")) {
        Observable.just(mapOf())
    } else {
        data.summaryStatisticsObserver.observe()
    }

    override fun getDataObservable(sortObservable: Observable<SortItem>, filtersObservable: Observable<List<FilterItem>>,
                                   selectedCampaignsObservable: Observable<List<Campaign>>): Observable<List<CampaignsSelectContract.CampaignData>> {
        // Emits again whenever the campaigns, the sort order, this presenter's own selection or
        // the statistics change.
        return combineLatestToOne(data.campaignsObserver.observe(), sortObservable, currentSelectedObservable,
                getStatsObservable()).map { (list, sort, selectedList, stats) ->
            val filteredList = list.map { campaign ->
                val count = if(stats.isEmpty()) null else {
                    // A campaign with no entry in the map is counted from a default-constructed
                    // summary.
                    val currentStats = stats[campaign.id] ?: StatisticsSummary()
                    getStatsAmount(currentStats, campaign.id)
                }
                CampaignsSelectContract.CampaignData(campaign, count, getStatsText(), selectedList.contains(campaign))
            }
            // The summary row adds all summaries with plus and passes a null campaignId, so
            // list-based counts cover every item. reduce is reached only when stats is non-empty,
            // since it throws on an empty collection. The row shows as selected when the selection
            // size equals the campaign count.
            val summaryItem = CampaignsSelectContract.CampaignData(
                    AllCampaign(), if(stats.isEmpty()) null else getStatsAmount(stats.values.reduce{ acc, statisticsSummary -> acc + statisticsSummary }, null),
                    getStatsText(), list.size == selectedList.size)
            // The summary row always stays first and is never sorted.
            listOf(summaryItem) + when(sort) {
                SortItem.SORT_NAME_A_Z -> filteredList.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
                SortItem.SORT_NAME_Z_A -> filteredList.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.name })
                SortItem.SORT_CREATED_ON_ASC -> filteredList.sortedBy { (campaign) -> campaign.createdOn }
                SortItem.SORT_CREATED_ON_DESC -> filteredList.sortedByDescending { (campaign) -> campaign.createdOn }
                // compareBy puts null amounts first, because compareValues treats null as
                // smallest, and breaks ties by name. For example, amounts 5, null and 2 sort as
                // null, 2, 5.
                SortItem.NUMBER_OF_CONTACTS_ASC, SortItem.NUMBER_OF_LANDING_PAGES_ASC,
                SortItem.NUMBER_OF_FORMS_ASC, SortItem.NUMBER_OF_AUTORESPONDERS_ASC,
                SortItem.NUMBER_OF_NEWSLETTERS_ASC, SortItem.NUMBER_OF_MESSAGES_ASC,
                SortItem.NUMBER_OF_DRAFTS_ASC, SortItem.NUMBER_OF_AUTOMATION_MESSAGES_ASC,
                SortItem.NUMBER_OF_SPLIT_TESTS_ASC, SortItem.NUMBER_OF_WEBINARS_ASC -> filteredList
                        .sortedWith(compareBy(CampaignsSelectContract.CampaignData::amount, CampaignsSelectContract.CampaignData::getName))
                // Sorts by amount from largest to smallest, with nulls last, then ascending by
                // name.
                SortItem.NUMBER_OF_CONTACTS_DESC, SortItem.NUMBER_OF_LANDING_PAGES_DESC,
                SortItem.NUMBER_OF_FORMS_DESC, SortItem.NUMBER_OF_AUTORESPONDERS_DESC,
                SortItem.NUMBER_OF_NEWSLETTERS_DESC, SortItem.NUMBER_OF_MESSAGES_DESC,
                SortItem.NUMBER_OF_DRAFTS_DESC, SortItem.NUMBER_OF_AUTOMATION_MESSAGES_DESC,
                SortItem.NUMBER_OF_SPLIT_TESTS_DESC, SortItem.NUMBER_OF_WEBINARS_DESC -> filteredList
                        .sortedWith(compareByDescending(CampaignsSelectContract.CampaignData::amount).thenBy(CampaignsSelectContract.CampaignData::getName))
                else -> throw UnsupportedOperationException("Incorrect sort option: ${sort.name}")
            }
        }
    }

    /**
     * A null campaignId matches every item. For example, with 3 landing pages of which 2 belong to
     * campaign "a", campaign "a" gets 2 and the summary row gets 3. Statistics-backed stores read
     * the passed summary, which for the summary row is already the total.
     */
    private fun getStatsAmount(statistics: StatisticsSummary, campaignId: String?) = when(outerListStateStore) {
        CONTACTS -> statistics.totalSubscribers
        LANDING_PAGES -> data.landingPagesObserver.get().count { campaignId == null || it.campaign.id == campaignId }
        NEWSLETTERS -> statistics.totalNewsletters
        FORMS -> data.formsObserver.get().count { campaignId == null || it.campaign.id == campaignId }
        AUTORESPONDERS -> statistics.totalTriggers
        MESSAGES -> {
            // Triggers and newsletters come from the statistics, while drafts are counted from the
            // locally held list.
            val messages = statistics.totalTriggers + statistics.totalNewsletters
            val drafts = data.draftsObserver.get().count { campaignId == null || it.campaignId == campaignId }
            messages + drafts
        }
        NEWSLETTERS_AND_DRAFTS -> {
            val newsletters = statistics.totalNewsletters
            val drafts = data.draftsObserver.get().count { campaignId == null || it.campaignId == campaignId }
            newsletters + drafts
        }
        // A webinar can list several campaigns and is counted under each of them. Per-campaign
        // counts can therefore add up to more than the summary row, which counts each webinar
        // once.
        WEBINARS -> data.webinarsObserver.get().count { campaignId == null || it.campaigns.any { item -> item.id == campaignId } }
        DRAFT -> data.draftsObserver.get().count { campaignId == null || it.campaignId == campaignId }
        AUTOMATION_MESSAGES -> data.automationMessagesObserver.get().count { campaignId == null || it.campaignId == campaignId }
        SPLIT_TESTS -> data.splitTestsObserver.get().count { campaignId == null || it.campaign.id == campaignId }
        else -> throw UnsupportedOperationException("Incorrect stats option: ${outerListStateStore.name}")
    }
    /**
     * Returns a string resource for the row label, and MESSAGES and NEWSLETTERS_AND_DRAFTS share
     * one label. It is called for every row even without the permission, and it throws for any
     * outer store not listed.
     */
    private fun getStatsText() = when(outerListStateStore) {
        CONTACTS -> R.string._contacts
        LANDING_PAGES -> R.string._landing_pages
        NEWSLETTERS -> R.string._newsletters
        FORMS -> R.string._forms
        AUTORESPONDERS -> R.string._autoresponders
        MESSAGES, NEWSLETTERS_AND_DRAFTS -> R.string._messages
        WEBINARS -> R.string._webinars
        DRAFT -> R.string._drafts
        AUTOMATION_MESSAGES -> R.string._automation_messages
        SPLIT_TESTS -> R.string._split_tests
        else -> throw UnsupportedOperationException("Incorrect stats option: ${outerListStateStore.name}")
    }

    override fun onItemClicked(campaign: Campaign) {
        // Zipping two take(1) streams yields one snapshot pair and then completes, so each tap
        // pushes exactly one new selection.
        Observables.zip(data.campaignsObserver.observe().take(1), currentSelectedObservable.take(1))
                .subscribe { (campaigns, selectedCampaigns) ->
                    currentSelectedObservable.onNext(when {
                        // "All" selects every campaign unless everything is already selected
                        campaign is AllCampaign && selectedCampaigns.count() != campaigns.count() -> campaigns
                        campaign is AllCampaign -> emptyList<Campaign>()
                        // contains and minus depend on Campaign equality to find the tapped
                        // campaign in the selection.
                        selectedCampaigns.contains(campaign) -> selectedCampaigns.minus(campaign)
                        else -> selectedCampaigns + campaign
                    })
                }
                .register(this)
    }

    /**
     * A full selection is stored as an empty list, which matches bind reading an empty list as
     * "all". For example, 4 of 4 selected saves [], while 2 of 4 saves those 2.
     */
    override fun applyChanges() {
        Observables.zip(currentSelectedObservable.take(1), data.campaignsObserver.observe().take(1),
                data.campaignsFilterMapObservable.observe().take(1))
                .subscribe { (selectedCampaigns, campaigns, campaignsMap) ->
                    val newCampaigns = if (selectedCampaigns.count() == campaigns.count()) {
                        emptyList()
                    } else {
                        selectedCampaigns
                    }
                    campaignsMap[outerListStateStore] = newCampaigns
                    // The entry is written into the map, and the map is then passed back through
                    // set so observers of the filter map receive the change before the screen
                    // closes.
                    data.campaignsFilterMapObservable.set(campaignsMap)
                    navigation.back()
                }
                .register(this)
    }

    override fun onRefresh() {
        // Both subscribe handlers are empty, so the refresh result is ignored and a failed refresh
        // is dropped without notice.
        connection.clearMemoryCache(8)
        campaignsManager.refreshCampaigns().subscribe({}, {}).register(this)
    }
}
