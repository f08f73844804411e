/*
 * Shows one list of email messages (regular newsletters, drafts or automation messages), chosen by
 * a type read from the bind extras. The type must be set before anything reads the lazily built
 * message stream, because that stream and the list state key both switch on it. getDataObservable
 * joins the message stream with the sort, filter and selected-campaign streams it is given, then
 * sorts, filters and wraps each message with permission flags, its campaign name and a delayed
 * contact-count request. Menu actions call managers or the API, show progress while a call runs,
 * and pass each subscription to register(this).
 */
package com.melmeren.getresponse.ui.newsletters

import android.os.Bundle
import android.view.View
import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.Newsletter
import com.melmeren.getresponse.api.rest.models.Newsletter.SendStatus
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.createStatsMessage
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.NewslettersManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.NewsletterType
import com.melmeren.getresponse.models.NewsletterType.AUTOMATION
import com.melmeren.getresponse.models.NewsletterType.DRAFT
import com.melmeren.getresponse.models.NewsletterType.NEWSLETTER
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.ui.base_list.BaseListPresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.newsletters.NewslettersContract.NewsletterData
import com.melmeren.getresponse.ui.newsletters.NewslettersContract.PermissionInfo
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class NewslettersPresenter(
    private val navigation: GrNavigation,
    private val newslettersView: NewslettersContract.View,
    private val data: DataContainer,
    private val connection: Connection,
    private val newslettersManager: NewslettersManager,
    private val campaignsManager: CampaignsManager,
    private val permissionManager: PermissionManager,
    private val analyticsUtils: AnalyticsUtils
) : BaseListPresenter<NewsletterData>(analyticsUtils, data, navigation), NewslettersContract.Presenter {

    /**
     * Chosen and cached on first access, so it follows whatever type holds at that moment;
     * changing type later does not switch streams.
     */
    private val messagesObserver: Observable<List<Newsletter>> by lazy {
        when (type) {
            NEWSLETTER -> data.newslettersObserver
            DRAFT -> data.draftsObserver
            AUTOMATION -> data.automationMessagesObserver
        }.observe()
    }

    /**
     * A getter, evaluated on every access, so unlike messagesObserver it always reflects the
     * current type.
     */
    override val listStateStore get() = when (type) {
        NEWSLETTER -> ListStateStore.NEWSLETTERS
        DRAFT -> ListStateStore.DRAFT
        AUTOMATION -> ListStateStore.AUTOMATION_MESSAGES
    }

    /**
     * Stays NEWSLETTER until bind replaces it with the value stored under KEY_TYPE.
     */
    override var type: NewsletterType = NEWSLETTER

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // A missing or non-NewsletterType value under KEY_TYPE makes this cast throw. It is
        // assigned before super.bind so that listStateStore and messagesObserver already match the
        // type if they are used there.
        type = extras.getSerializable(KEY_TYPE) as NewsletterType
        super.bind(extras, savedInstanceState)
        newslettersView.updateHeader(type)
        // The FAB shows only for NEWSLETTER, the campaign filter is hidden only for AUTOMATION,
        // and the sort view is always hidden here.
        view.setupButtonsVisibility(
            fabVisible = !listOf(DRAFT, AUTOMATION).contains(type),
            sortByViewVisible = false,
            campaignFilterVisible = type != AUTOMATION,
            filterViewVisible = true,
            viewTypeSwitchVisible = true
        )
    }

    override fun getDataObservable(sortObservable: Observable<SortItem>,
                                   filtersObservable: Observable<List<FilterItem>>,
                                   selectedCampaignsObservable: Observable<List<Campaign>>): Observable<List<NewsletterData>> {
        // The lambda receives the latest message list, sort, filters and campaigns as one
        // four-part value, and the displayed list is rebuilt from scratch each time.
        return combineLatestToOne(messagesObserver, sortObservable, filtersObservable, selectedCampaignsObservable)
            .map { (newsletters, sort, filters, selectedCampaigns) ->
                newsletters
                    .let {
                        when (sort) {
                            // Case is ignored, so "apple", "Banana" stay in that order, whereas
                            // plain string order would put "Banana" first.
                            SortItem.SORT_NAME_A_Z -> it.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { newsletter -> newsletter.name })
                            SortItem.SORT_NAME_Z_A -> it.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER) { newsletter -> newsletter.name })
                            // For NEWSLETTER the date sorts use sendOn, and for drafts and
                            // automation messages they use createdOn. Any other SortItem throws
                            // inside the map.
                            SortItem.SORT_CREATED_ON_ASC -> it.sortedBy { newsletter -> if (type == NEWSLETTER) newsletter.sendOn else newsletter.createdOn }
                            SortItem.SORT_CREATED_ON_DESC -> it.sortedByDescending { newsletter -> if (type == NEWSLETTER) newsletter.sendOn else newsletter.createdOn }
                            else -> throw UnsupportedOperationException("Incorrect sort option: ${sort.name}")
                        }
                    }
                    .filter { newsletter ->
                        if (filters.isEmpty()) true else filters.any { filterItem ->
                            when {
                                // Filters are OR-ed: with sent and scheduled chosen, a message
                                // passes if its status is FINISHED or SCHEDULED. An empty filter
                                // list keeps every message, and an unknown filter item throws.
                                filterItem == FilterItem.sent -> newsletter.sendMetrics.status == SendStatus.FINISHED
                                filterItem == FilterItem.sending -> newsletter.sendMetrics.status == SendStatus.IN_PROGRESS
                                filterItem == FilterItem.scheduled -> newsletter.sendMetrics.status == SendStatus.SCHEDULED
                                else -> throw UnsupportedOperationException("Incorrect filter option: ${filterItem.analyticsEventName}")
                            }
                        }
                    }
                    .filter { newsletter ->
                        if (selectedCampaigns.isEmpty()) true else selectedCampaigns.contains(newsletter.campaign)
                    }
            }
            .map { it.map {
                // Flags and campaign name are computed once per rebuild. contactAmountSingle is a
                // cold Single, so no statistics request is made until whoever displays the item
                // subscribes to it.
                NewsletterData(
                    newsletter = it,
                    shouldShowMore = shouldShowMoreButton(it),
                    campaignName = campaignsManager.getCampaignName(it.campaignId),
                    grantedReadEmailAnalytics = permissionManager.isGrantedReadEmailAnalytics(),
                    contactAmountSingle = newsletterTotalStatistics(it)
                )
            } }
    }

    // Waits briefly before requesting stats; yields the sent count of the first entry, or 0
    private fun newsletterTotalStatistics(newsletter: Newsletter): Single<Int> =
        Observable.timer(DELAY_MS, TimeUnit.MILLISECONDS)
            .ignoreElements()
            .andThen(connection.api.newsletterTotalStatistics(newsletter.id))
            .map { it.let { if (it.isEmpty()) 0 else it[0].sent } }

    /**
     * Delivered messages get the More button with any one of three write permissions; undelivered
     * ones need write/manage_broadcast.
     */
    private fun shouldShowMoreButton(newsletter: Newsletter) = if (newsletter.isDelivered) {
        permissionManager.isGrantedAnyOf("write/manage_broadcast", "write/statistics_email_analytics", "write/message_send")
    } else permissionManager.isGranted("write/manage_broadcast")

    override fun onItemClicked(newsletter: Newsletter) {
        navigation.openNewsletterDetails(newsletter)
    }

    /**
     * Reuse needs manage_broadcast or message_send, while send and analytics each need their own
     * permission. The last argument is true only for automation messages.
     */
    override fun onMoreClicked(newsletter: Newsletter, clickedView: View) {
        newslettersView.showMoreMenu(newsletter,
                                     PermissionInfo(
                                         canReuse = permissionManager.isGrantedAnyOf("write/manage_broadcast", "write/message_send"),
                                         grantedWriteEmailAnalytics = permissionManager.isGranted("write/statistics_email_analytics"),
                                         canSend = permissionManager.isGranted("write/message_send")
                                     ),
                                     clickedView,
                                     type == AUTOMATION)
    }

    override fun onRefresh() {
        // The in-memory cache is cleared first, then the refresh runs. Its result and any error
        // are ignored here.
        connection.clearMemoryCache(7, 6)
        newslettersManager
            .refreshNewsletters()
            .subscribe({}, { })
            .register(this)
    }

    /**
     * Unlike the list items, this fetches statistics with no delay. Progress is shown from
     * subscription until success or failure, and a null activity makes the non-null assertion
     * throw.
     */
    override fun reportMessage(title: String, newsletter: Newsletter) {
        analyticsUtils.sendClickUi(view.getScreenName(), "messageReport")
        connection.api
            .newsletterTotalStatistics(newsletter.id)
            .doOnSubscribe { newslettersView.showProgress() }
            .doFinally { newslettersView.hideProgress() }
            .subscribe({
                navigation.openEmailCreator(title, it.createStatsMessage(view.getActivity()!!))
            }, {}).register(this)
    }

    companion object {
        /**
         * Wait in milliseconds before each list item's statistics request starts.
         */
        private const val DELAY_MS = 100L
        /**
         * Extras key read in bind for the NewsletterType.
         */
        const val KEY_TYPE = "type"
    }

    /**
     * Analytics is sent before the delete starts. Progress is visible only while the call runs,
     * and both outcomes are otherwise ignored.
     */
    override fun onDeleteDraftClicked(newsletter: Newsletter) {
        analyticsUtils.sendClickUi(view.getScreenName(), "messageDelete")
        newslettersManager
            .deleteNewsletter(newsletter)
            .doOnSubscribe { newslettersView.showProgress() }
            .doFinally { newslettersView.hideProgress() }
            .subscribe({}, {})
            .register(this)
    }

    /**
     * Follows the same pattern as the delete: analytics first, then progress shown only during the
     * cancel call, with both outcomes ignored.
     */
    override fun onCancelScheduleClicked(newsletter: Newsletter) {
        analyticsUtils.sendClickUi(view.getScreenName(), "messageCancel")
        newslettersManager
            .cancelScheduled(newsletter)
            .doOnSubscribe { newslettersView.showProgress() }
            .doFinally { newslettersView.hideProgress() }
            .subscribe({}, {})
            .register(this)
    }

    /**
     * Opens the first creation step pre-filled from the given message, whereas onFabClick opens it
     * empty and passes the FAB view for the start animation.
     */
    override fun onReuseMessageClicked(newsletter: Newsletter) {
        analyticsUtils.sendClickUi(view.getScreenName(), "messageReuse")
        navigation.openStep1Newsletter(newsletter)
    }

    override fun onFabClick(fabView: View) {
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.BUTTON_PRESS, "createNewMessage")
        navigation.openStep1Newsletter(startAnimationView = fabView)
    }

    /**
     * These section shortcuts go straight to navigation and do no work of their own.
     */
    override fun openWorkflows() = navigation.openWorkflows()

    override fun openNewsletters() = navigation.openNewsletterList()

    override fun openDrafts() = navigation.openDrafts()

    override fun openSplitTests() = navigation.openSplitTests()

    override fun openRssToEmail() = navigation.openRssNewsletters()
}
