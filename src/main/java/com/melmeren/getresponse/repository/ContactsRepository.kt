/*
 * Fetches contacts and segments from the REST API as RxJava Singles. Each contact download builds
 * a SearchBuilder for one audience (campaign members, webinar participants, subscribers by method,
 * or openers or clickers of a message) and hands it to downloadContacts. downloadContacts adds the
 * name/email, subscription-date and user filters, then maps the response to a SearchResult holding
 * the items and a header-derived total. Segment contacts use a separate endpoint keyed by the
 * segment's searchContactId.
 */
package com.melmeren.getresponse.repository

import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.Message
import com.melmeren.getresponse.api.rest.models.Tag
import com.melmeren.getresponse.api.rest.models.contacts.LogicOperator
import com.melmeren.getresponse.api.rest.models.contacts.Segment
import com.melmeren.getresponse.api.rest.models.contacts.SubscriptionMethod
import com.melmeren.getresponse.api.rest.models.contacts.WebinarContactType
import com.melmeren.getresponse.api.rest.models.custom_fields.AccountCustomField
import com.melmeren.getresponse.api.rest.utils.HeadersUtils
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.contacts.SearchBuilder
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.models.GrPagedRequest
import com.melmeren.getresponse.models.GrPagedResponse
import com.melmeren.getresponse.models.contacts.NewSearchInfo
import com.melmeren.getresponse.models.filters.EngagementScoreValue
import com.melmeren.getresponse.models.filters.Filter
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem

import io.reactivex.Single

import java.io.Serializable

class ContactsRepository(
    private val connection: Connection,
    private val campaignsManager: CampaignsManager
) {

    /**
     * Only this search is limited to the campaigns passed in, while the other builders receive
     * every campaign from campaignsManager.
     */
    fun downloadContactsForCampaigns(
        searchInfo: NewSearchInfo,
        campaigns: List<Campaign>
    ): Single<SearchResult> {
        val searchBuilder = SearchBuilder
            .empty(campaigns)
        return downloadContacts(searchInfo, searchBuilder)
    }

    fun downloadWebinarContacts(
        searchInfo: NewSearchInfo,
        webinarId: String,
        webinarContactType: WebinarContactType
    ): Single<SearchResult> {
        val searchBuilder = SearchBuilder
            .webinarParticipant(webinarId, webinarContactType, campaignsManager.allCampaigns)
        return downloadContacts(searchInfo, searchBuilder)
    }

    fun downloadSubscribedContacts(
        searchInfo: NewSearchInfo,
        resourceId: String,
        subscriptionMethod: SubscriptionMethod
    ): Single<SearchResult> {
        val searchBuilder = SearchBuilder
            .subscribedBy(resourceId, subscriptionMethod, campaignsManager.allCampaigns)
        return downloadContacts(searchInfo, searchBuilder)
    }

    fun downloadOpenedContacts(
        searchInfo: NewSearchInfo,
        message: Message
    ): Single<SearchResult> {
        val searchBuilder = SearchBuilder
            .messageOpened(message, campaignsManager.allCampaigns)
        return downloadContacts(searchInfo, searchBuilder)
    }

    fun downloadClickedContacts(
        searchInfo: NewSearchInfo,
        message: Message,
        linkId: String?
    ): Single<SearchResult> {
        // A null linkId is passed to the builder as "all".
        val searchBuilder = SearchBuilder
            .linkClicked(message, campaignsManager.allCampaigns, linkId ?: "all")
        return downloadContacts(searchInfo, searchBuilder)
    }

    /**
     * Every filter must have a non-null condition and conditionRule. Otherwise the !! in
     * addSearchConditions throws while the request arguments are evaluated, before the Single
     * exists, so onErrorResumeNext never sees that error.
     */
    private fun downloadContacts(
        searchInfo: NewSearchInfo,
        searchBuilder: SearchBuilder
    ): Single<SearchResult> {
        // The return values of these calls are discarded and the same builder instance is passed
        // on, so they take effect only through changes to that instance.
        searchBuilder.addNameEmailFilter(searchInfo.nameEmailFilter)
            .addSubscriptionDateFilter(searchInfo.dateOperator)
            .withLogicOperator(LogicOperator.AND)

        // Any error from the request or the mapping becomes SearchResult.EMPTY, so callers get no
        // error signal.
        return connection.api.searchContactsRx(
            addSearchConditions(searchBuilder, searchInfo.filters).build(),
            searchInfo.pager.page,
            searchInfo.pager.limit,
            searchInfo.sortItem.sortBy,
            searchInfo.sortItem.sortOrder
        )
            .map {
                val items = it.result
                // The total used for paging comes from the response headers via HeadersUtils,
                // while items is only the page requested with pager.page and pager.limit.
                val totalCount = HeadersUtils(it.headers).totalCount
                SearchResult(items, totalCount)
            }
            .onErrorResumeNext(Single.just(SearchResult.EMPTY))
    }

    private fun addSearchConditions(
        searchBuilder: SearchBuilder,
        filters: List<Filter>
    ): SearchBuilder {
        for (filter in filters) {
            // Custom-field filters pass the field's id as an extra argument so the condition
            // targets that field, and all other filters use the shorter form.
            if (filter.preCondition is AccountCustomField) {

                searchBuilder.addCondition(
                    filter.condition!!.conditionType,
                    filter.conditionRule!!.operator,
                    getFilterValue(filter.value),
                    filter.conditionRule!!.operatorType,
                    (filter.preCondition as AccountCustomField).id
                )
            } else {
                searchBuilder.addCondition(
                    filter.condition!!.conditionType,
                    filter.conditionRule!!.operator,
                    getFilterValue(filter.value),
                    filter.conditionRule!!.operatorType
                )
            }
        }
        return searchBuilder
    }

    /**
     * Turns a filter value into the string a condition takes: a Tag by its tagId, an
     * EngagementScoreValue by its value, null as an empty string, and anything else by toString.
     */
    private fun getFilterValue(item: Serializable?): String {
        return when (item) {
            null -> ""
            is Tag -> item.tagId
            is EngagementScoreValue -> item.value.toString()
            else -> item.toString()
        }
    }

    /**
     * Unlike the contact downloads, this method does not replace errors, so they reach the
     * subscriber. Each response is converted with GrPagedResponse.fromResponse.
     */
    fun getSegments(name: String?, sort: SortItem, pagedResponse: GrPagedRequest): Single<GrPagedResponse<Segment>> {
        return when {
            // A null or empty name selects the overload with no name argument, and pagedResponse
            // supplies page and perPage in both cases.
            name.isNullOrEmpty() -> connection.api.segments(
                pagedResponse.page,
                pagedResponse.perPage,
                sort.sortBy,
                sort.sortOrder
            )
            else -> connection.api.segments(
                name,
                pagedResponse.page,
                pagedResponse.perPage,
                sort.sortBy,
                sort.sortOrder
            )
        }
        .map(GrPagedResponse.Companion::fromResponse)
    }

    fun downloadSegmentContacts(searchInfo: NewSearchInfo, segment: Segment): Single<SearchResult> {
        // The paging, sorting and searchContactId come from the result of withAddedSegment, and
        // segment!! throws before the Single exists if that result has no segment.
        val info = searchInfo.withAddedSegment(segment)
        return connection.api.segmentContactsRx(
            info.segment!!.searchContactId,
            info.pager.page,
            info.pager.limit,
            info.sortItem.sortBy,
            info.sortItem.sortOrder
        )
            .map {
                val items = it.result
                val totalCount = HeadersUtils(it.headers).totalCount
                SearchResult(items, totalCount)
            }
            .onErrorResumeNext(Single.just(SearchResult.EMPTY))
    }
}
