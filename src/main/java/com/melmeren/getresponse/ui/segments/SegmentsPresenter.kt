/*
 * Runs the paged list of contact segments on top of the shared paged-list presenter. The base
 * class calls getData, and getData sends only the text filter, sort and page request to the
 * contacts repository. Item taps and the menu actions all go to navigation. A refresh first clears
 * a connection memory cache, and then the base class does its own refresh.
 */
package com.melmeren.getresponse.ui.segments

import android.os.Bundle

import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.contacts.Segment
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.models.GrPagedRequest
import com.melmeren.getresponse.models.GrPagedResponse
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.repository.ContactsRepository
import com.melmeren.getresponse.ui.base_list.BasePagedListPresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Single

class SegmentsPresenter(
        private val navigation: GrNavigation,
        private val connection: Connection,
        data: DataContainer,
        private val contactsRepository: ContactsRepository,
        analyticsUtils: AnalyticsUtils) : BasePagedListPresenter<Segment>(analyticsUtils, data, navigation), SegmentsContract.Presenter {
    override fun getListStateStore(): ListStateStore = ListStateStore.SEGMENTS

    override fun getData(grPagedRequest: GrPagedRequest, sort: SortItem, filters: List<FilterItem>, textFilter: String, campaigns: List<Campaign>): Single<GrPagedResponse<Segment>> {
        // The filters and campaigns are not passed on, so only the text search and the sort narrow
        // or order the segment list.
        return contactsRepository.getSegments(textFilter, sort, grPagedRequest)
    }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        super.bind(extras, savedInstanceState)
        // Of the six visibility flags, only the last one is true.
        view.setupButtonsVisibility(false, false, false, false, false, true)
    }

    override fun onItemClicked(segment: Segment) {
        navigation.openContactListForSegment(segment)
    }

    override fun openContactsSummary() {
        navigation.openContactsSummary()
    }

    override fun openContacts() {
        navigation.openContactList(false)
    }

    override fun onManageListsClick() {
        navigation.openManageLists()
    }

    override fun openImports() {
        navigation.openImports()
    }

    override fun onRefresh() {
        // The cache is cleared before super.onRefresh, so the base class refresh runs after the
        // clear.
        connection.clearMemoryCache(16)
        super.onRefresh()
    }
}
