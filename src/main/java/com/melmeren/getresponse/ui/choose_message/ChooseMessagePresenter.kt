/*
 * Builds a selectable list of messages: newsletters, drafts and autoresponders, with
 * autoresponders left out whenever contact ids are passed in. It joins the cached message streams
 * with the sort, filter and campaign choices that come from the base list presenter. bind must run
 * first, because the contact ids it reads decide the list store key, whether autoresponders appear
 * and where a click leads. Each item is wrapped with its campaign name, a permission flag and a
 * deferred request for its sent count.
 */
package com.melmeren.getresponse.ui.choose_message

import android.os.Bundle

import com.melmeren.getresponse.api.rest.GetResponseRestApi
import com.melmeren.getresponse.api.rest.models.Autoresponder
import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.Message
import com.melmeren.getresponse.api.rest.models.Newsletter
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.AutorespondersManager
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.NewslettersManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.ui.base_list.BaseListPresenter
import com.melmeren.getresponse.ui.choose_message.ChooseMessageContract.MessageData
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables

import java.util.concurrent.TimeUnit

class ChooseMessagePresenter(
    analyticsUtils: AnalyticsUtils,
    private val data: DataContainer,
    private val navigation: GrNavigation,
    private val campaignsManager: CampaignsManager,
    private val permissionManager: PermissionManager,
    private val autorespondersManager: AutorespondersManager,
    private val newslettersManager: NewslettersManager,
    private val connection: Connection
) : BaseListPresenter<MessageData>(analyticsUtils, data, navigation),
    ChooseMessageContract.Presenter {

    /**
     * Null when the extras hold no contact set, which means the picked message goes to the
     * autoresponder creator; non-null means a newsletter is picked for these contacts.
     */
    private var contactsIds: HashSet<String>? = null

    override val listStateStore: ListStateStore
        get() = when(contactsIds) {
            null -> ListStateStore.MESSAGES
            else -> ListStateStore.NEWSLETTERS_AND_DRAFTS
        }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // The safe cast gives null when the key is missing or holds another type. It is assigned
        // before super.bind so that any use of listStateStore or messages during the base binding
        // already sees the mode.
        contactsIds = extras.getSerializable(KEY_CONTACTS_IDS) as? HashSet<String>
        super.bind(extras, savedInstanceState)
        view.setupButtonsVisibility(filterViewVisible = true,
            fabVisible = false,
            viewTypeSwitchVisible = true)
    }

    /**
     * A getter, so each access builds a fresh combined stream from the current value of
     * contactsIds.
     */
    private val messages: Observable<List<Message>>
        get() {
            val newslettersObservable = data.newslettersObserver.observe()
            val draftsObservable = data.draftsObserver.observe()
            // In contacts mode a single constant empty list stands in for autoresponders, so
            // combineLatest can still emit once newsletters and drafts have values.
            val autorespondersObservable = if (contactsIds != null) {
                Observable.just(emptyList<Autoresponder>())
            } else {
                data.autorespondersObserver.observe().map {  it.values.toList() }
            }
            // Nothing is emitted until all three sources have emitted at least once. After that,
            // every change emits newsletters, then drafts, then autoresponders in one list.
            return Observables.combineLatest(newslettersObservable, draftsObservable, autorespondersObservable) { newsletters, drafts, autoresponders ->
                    val messages = newsletters + drafts + autoresponders
                    messages
                }
        }

    override fun getDataObservable(
        sortObservable: Observable<SortItem>,
        filtersObservable: Observable<List<FilterItem>>,
        selectedCampaignsObservable: Observable<List<Campaign>>
    ): Observable<List<MessageData>> {
        // Any change to the messages, sort, filters or selected campaigns re-runs sort, then
        // filter, then the campaign restriction.
        return combineLatestToOne(messages, sortObservable, filtersObservable, selectedCampaignsObservable)
            .map { (initialList, sort, filters, selectedCampaigns) ->
                val sortedList = when (sort) {
                    // The comparison ignores case, so "apple" sorts before "Banana".
                    SortItem.SORT_NAME_A_Z -> initialList.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER, Message::name))
                    SortItem.SORT_NAME_Z_A -> initialList.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER, Message::name))
                    SortItem.SORT_CREATED_ON_ASC -> initialList.sortedBy(Message::createdOn)
                    SortItem.SORT_CREATED_ON_DESC -> initialList.sortedByDescending(Message::createdOn)
                    else -> throw UnsupportedOperationException("Incorrect sort option: ${sort.name}")
                }
                // A message is kept when it matches at least one of the selected filters
                val filteredList = sortedList.filter { item ->
                    val anyFilterIsTrue = filters.any { filter ->
                        when (filter) {
                            // If the filter list is empty, any returns false and every item is
                            // dropped.
                            FilterItem.sent -> item is Newsletter && item.sendMetrics.status == Newsletter.SendStatus.FINISHED
                            FilterItem.sending -> item is Newsletter && item.sendMetrics.status == Newsletter.SendStatus.IN_PROGRESS
                            FilterItem.scheduled -> item is Newsletter && item.sendMetrics.status == Newsletter.SendStatus.SCHEDULED
                            // For newsletters, allSent and drafts split on the UNKNOWN status:
                            // UNKNOWN counts as a draft, and every other status counts as sent.
                            FilterItem.allSent -> item is Newsletter && item.sendMetrics.status != Newsletter.SendStatus.UNKNOWN
                            FilterItem.drafts -> item is Newsletter && item.sendMetrics.status == Newsletter.SendStatus.UNKNOWN
                            FilterItem.autoresponders -> item is Autoresponder
                            else -> throw UnsupportedOperationException("Incorrect filter option: ${filter.analyticsEventName}")
                        }
                    }
                    return@filter anyFilterIsTrue
                }
                // An empty campaign selection means no restriction. Otherwise the message's
                // campaign must equal one of the selected campaigns.
                val list = filteredList.filter { message ->
                    return@filter if (selectedCampaigns.isEmpty()) {
                        true
                    } else {
                        selectedCampaigns.contains(message.campaign)
                    }
                }
                list
            }.map { list ->
                list.map {
                    val campaignName = campaignsManager.getCampaignName(it.campaignId)
                    // The Single is only built here and is not subscribed; message types other
                    // than newsletter and autoresponder get -1.
                    val totalStatistics = when (it) {
                        is Newsletter -> newsletterTotalStatistics(it)
                        is Autoresponder -> autoresponderTotalStatistics(it)
                        else -> Single.just(-1)
                    }
                    // The permission is checked again for every item on every emission.
                    val isReadEmails = permissionManager.isGrantedReadEmailAnalytics()
                    MessageData(it, campaignName, totalStatistics, isReadEmails)
                }
            }
    }

    private fun newsletterTotalStatistics(newsletter: Newsletter): Single<Int> {
        // The request is deferred: it starts only when the Single is subscribed, and then only
        // after a DELAY_MS timer. An empty result gives 0; otherwise the sent value of the first
        // entry is used.
        return Observable.timer(DELAY_MS, TimeUnit.MILLISECONDS)
            .ignoreElements()
            .andThen((connection.api as GetResponseRestApi).newsletterTotalStatistics(newsletter.id))
            .map { if(it.isEmpty()) 0 else it[0].sent }
    }

    /**
     * Same delayed pattern as newsletterTotalStatistics, calling the autoresponder statistics
     * endpoint.
     */
    private fun autoresponderTotalStatistics(autoresponder: Autoresponder): Single<Int> {
        return Observable.timer(DELAY_MS, TimeUnit.MILLISECONDS)
            .ignoreElements()
            .andThen((connection.api as GetResponseRestApi).autoresponderTotalStatistics(autoresponder.id))
            .map { if(it.isEmpty()) 0 else it[0].sent }
    }

    override fun onItemClicked(message: Message) {
        // The mutable property is copied to a local so that the null check holds for the call
        // below.
        val nonNullContacts = contactsIds
        if (nonNullContacts != null) {
            // In contacts mode autoresponders are never added to the list, so clicked items come
            // from the newsletters or drafts streams.
            navigation.openStep1Newsletter(message as Newsletter, nonNullContacts)
        } else {
            navigation.sendSelectedMessageToAutoresponderCreator(message)
        }
    }

    override fun onRefresh() {
        connection.clearMemoryCache(7, 6)
        // Both refreshes run at the same time. The empty handlers ignore both completion and
        // errors, and register ties the subscription to this presenter.
        Completable.mergeArray(
            autorespondersManager.refreshAutoResponders().ignoreElement(),
            newslettersManager.refreshNewsletters()
        ).subscribe({ }, { }).register(this)
    }

    companion object {
        /**
         * Extras key whose value is read as a HashSet of contact id strings.
         */
        const val KEY_CONTACTS_IDS = "contactsIds"
        /**
         * Wait in milliseconds before each per-item statistics request starts.
         */
        private const val DELAY_MS = 100L
    }
}
