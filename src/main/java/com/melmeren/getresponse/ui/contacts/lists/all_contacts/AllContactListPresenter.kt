/*
 * Supplies the all-contacts version of the base contact list presenter. Searches go to the
 * contacts repository, limited to the campaigns currently selected in the contacts manager. The
 * add-contact button depends on a permission. All other list behaviour comes from the base
 * presenter, which also receives the permission manager.
 */
package com.melmeren.getresponse.ui.contacts.lists.all_contacts

import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.ContactsManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.contacts.NewSearchInfo
import com.melmeren.getresponse.repository.ContactsRepository
import com.melmeren.getresponse.repository.SearchResult
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import io.reactivex.Single

class AllContactListPresenter(navigation: GrNavigation,
                              dataContainer: DataContainer,
                              private val permissionManager: PermissionManager,
                              private val contactsRepository: ContactsRepository,
                              private val contactsManager: ContactsManager,
                              analyticsUtils: AnalyticsUtils) : BaseContactListPresenter(navigation, dataContainer, permissionManager, analyticsUtils) {

    /**
     * This is a getter, so the permission is checked again on every read rather than cached.
     */
    override val shouldShowAddContactFab: Boolean
        get() = permissionManager.isGranted("write/add_contact_panel")


    /**
     * selectedCampaigns is read on each call, so every search uses the campaigns selected at that
     * moment. The Single is returned unsubscribed for the caller to run.
     */
    override fun performSearch(searchInfo: NewSearchInfo): Single<SearchResult> {
        return contactsRepository.downloadContactsForCampaigns(searchInfo, contactsManager.selectedCampaigns)
    }

}
