/*
 * Presenter for a contact list that is limited to a set of campaigns and can start with some
 * contacts already selected. In bind it takes the campaigns and the optional selected ids from the
 * arguments. Only then does it hand off to the base presenter's bind. Every search is then sent to
 * the repository together with that same campaign list, and both floating action buttons are
 * hidden.
 */
package com.melmeren.getresponse.ui.contacts.lists.selectedForSend

import android.os.Bundle

import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.contacts.NewSearchInfo
import com.melmeren.getresponse.repository.ContactsRepository
import com.melmeren.getresponse.repository.SearchResult
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Single

class SelectedForSendContactListPresenter(
        navigation: GrNavigation,
        dataContainer: DataContainer,
        permissionManager: PermissionManager,
        private val contactsRepository: ContactsRepository,
        analyticsUtils: AnalyticsUtils
) : BaseContactListPresenter(navigation, dataContainer, permissionManager, analyticsUtils) {

  /**
   * This is assigned only in bind, so any performSearch call made before bind throws an
   * uninitialized-property error.
   */
  private lateinit var campaigns: List<Campaign>

  override val shouldShowAddContactFab: Boolean
    get() = false
  override val shouldShowSendMessageFab: Boolean
    get() = false

  companion object {

    const val CAMPAIGNS_KEY = "campaignsKey"
    const val SELECTED_CONTACTS_KEY = "selectedContactsKey"
  }

  /**
   * The arguments are read before super.bind so that the campaigns and the starting selection are
   * already in place when the base bind runs.
   */
  override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
    @Suppress("UNCHECKED_CAST")
    campaigns = extras.getSerializable(CAMPAIGNS_KEY) as List<Campaign>
    @Suppress("UNCHECKED_CAST")
    (extras.getSerializable(SELECTED_CONTACTS_KEY) as List<String>?)?.apply(selectedContacts::addAll)

    super.bind(extras, savedInstanceState)
  }

  /**
   * The search query comes from the base presenter, and this override only narrows it to the bound
   * campaigns.
   */
  override fun performSearch(searchInfo: NewSearchInfo): Single<SearchResult> {
    return contactsRepository.downloadContactsForCampaigns(searchInfo, campaigns)
  }
}
