/*
 * Presents the campaigns list by turning stored campaigns into rows that each carry that
 * campaign's contact count, then ordering the rows by the chosen sort. bind runs the base list
 * setup first and then sets which list controls show, with the add button shown only when a
 * campaign-management permission is granted. A refresh clears a connection memory cache and then
 * asks the campaigns manager to reload, registering that subscription with this presenter. Item
 * clicks, menu actions and the add button each hand off to the navigation object.
 */
package com.melmeren.getresponse.ui.campaigns

import android.os.Bundle
import android.view.View

import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.ContactsManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.ui.base_list.BaseListPresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Observable

class CampaignsPresenter(
        private val navigation: GrNavigation,
        private val data: DataContainer,
        private val connection: Connection,
        private val campaignsManager: CampaignsManager,
        private val contactsManager: ContactsManager,
        private val analyticsUtils: AnalyticsUtils,
        private val permissionManager: PermissionManager) : BaseListPresenter<CampaignsContract.CampaignData>(analyticsUtils, data, navigation),
        CampaignsContract.Presenter {

    /**
     * The contacts summary is offered only when the email-analytics statistics permission is
     * granted.
     */
    override fun isGrantedContactSummary() = permissionManager.isGranted("read/statistics_email_analytics")

    override var listStateStore: ListStateStore = ListStateStore.CAMPAIGNS

    /**
     * The base bind must run first because the view setup below relies on the view being set up by
     * it.
     */
    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        super.bind(extras, savedInstanceState)
        view.apply {
            // the second flag keeps its default value
            setupButtonsVisibility(false,
                    campaignFilterVisible = false,
                    fabVisible = permissionManager.isGranted("write/manage_campaigns"),
                    viewTypeSwitchVisible = false,
                    textSearchVisible = true)
        }
    }

    override fun getDataObservable(sortObservable: Observable<SortItem>,
                                   filtersObservable: Observable<List<FilterItem>>,
                                   selectedCampaignsObservable: Observable<List<Campaign>>): Observable<List<CampaignsContract.CampaignData>> {
        // Each value combines the latest campaign list with the latest sort choice, so a new list
        // or a new sort re-sorts the whole list from scratch.
        return combineLatestToOne(data.campaignsObserver.observe(), sortObservable)
                .map { (campaigns, sort) ->
                    val dataList = campaigns.map { CampaignsContract.CampaignData(it, contactsManager.getContactAmount(it)) }

                    // Any sort item not listed here throws, which ends the stream with an error
                    // rather than showing an unsorted list.
                    when(sort) {
                        // Names are compared case-insensitively, so "apple" comes before "Banana",
                        // which plain string order would reverse.
                        SortItem.SORT_NAME_A_Z -> dataList.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
                        SortItem.SORT_NAME_Z_A -> dataList.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.name })
                        SortItem.SORT_CREATED_ON_ASC -> dataList.sortedBy { it.campaign.createdOn }
                        SortItem.SORT_CREATED_ON_DESC -> dataList.sortedByDescending { it.campaign.createdOn }
                        // With contact amounts 3, 10 and 1, ascending gives 1, 3, 10, and rows
                        // with equal amounts keep their incoming order.
                        SortItem.NUMBER_OF_CONTACTS_ASC -> dataList.sortedBy { it.contactAmount }
                        SortItem.NUMBER_OF_CONTACTS_DESC -> dataList.sortedByDescending { it.contactAmount }
                        else -> throw UnsupportedOperationException("Incorrect sort option: ${sort.name}")
                    }
                }
    }

    override fun onItemClicked(campaign: Campaign) {
        navigation.openCampaignSettings(campaign)
    }

    override fun onRefresh() {
        connection.clearMemoryCache(8)
        campaignsManager.refreshCampaigns()
                .subscribe({}, {})
                .register(this)
    }

    override fun openContactsSummary() {
        navigation.openContactsSummary()
    }

    override fun openContacts() {
        navigation.openContactList(false)
    }

    override fun openImports() {
        navigation.openImports()
    }

    override fun openSegments() {
        navigation.openSegments()
    }

    override fun onFabClick(fabView: View) {
        navigation.openAddCampaign(fabView)
    }
}
