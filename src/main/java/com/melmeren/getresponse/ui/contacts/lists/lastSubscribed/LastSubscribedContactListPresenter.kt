/*
 * Drives the general contacts list, searching contacts across the campaigns held by the campaigns
 * manager, with the latest subscribers first, and showing the add-contact button. bind changes the
 * shared search info before it calls the base bind.
 */
package com.melmeren.getresponse.ui.contacts.lists.lastSubscribed

import android.os.Bundle

import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.contacts.NewSearchInfo
import com.melmeren.getresponse.repository.ContactsRepository
import com.melmeren.getresponse.repository.SearchResult
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Single

class LastSubscribedContactListPresenter(navigation: GrNavigation,
                                         private val campaignsManager: CampaignsManager,
                                         dataContainer: DataContainer,
                                         permissionManager: PermissionManager,
                                         private val contactsRepository: ContactsRepository,
                                         analyticsUtils: AnalyticsUtils) : BaseContactListPresenter(navigation, dataContainer, permissionManager, analyticsUtils) {

    /**
     * This getter always returns true, so this list always offers the add-contact button.
     */
    override val shouldShowAddContactFab: Boolean
        get() = true

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // This runs ahead of super.bind, so the newest-first ordering is already in the search
        // info when base setup runs.
        updateSearchInfo {
            withLastAddedSubscribersFirst()
        }
        super.bind(extras, savedInstanceState)
    }

    /**
     * allCampaigns is read on every search call, so each search uses the campaigns the manager
     * holds at that moment.
     */
    override fun performSearch(searchInfo: NewSearchInfo): Single<SearchResult> =
            contactsRepository.downloadContactsForCampaigns(searchInfo, campaignsManager.allCampaigns)
}
