/*
 * Presenter for a subscriber list filtered by how contacts subscribed and by a resource id. Its
 * bind reads both values from the arguments and then hands off to the base presenter. Each search
 * is then sent to the repository with those two values. SubscribedContactListFragment reads the
 * public subscriptionMethod to choose its screen name.
 */
package com.melmeren.getresponse.ui.contacts.lists.subscribed

import android.os.Bundle

import com.melmeren.getresponse.api.rest.models.contacts.SubscriptionMethod
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.contacts.NewSearchInfo
import com.melmeren.getresponse.repository.ContactsRepository
import com.melmeren.getresponse.repository.SearchResult
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Single

class SubscribedContactListPresenter(
        navigation: GrNavigation,
        dataContainer: DataContainer,
        permissionManager: PermissionManager,
        private val contactsRepository: ContactsRepository,
        analyticsUtils: AnalyticsUtils
) : BaseContactListPresenter(navigation, dataContainer, permissionManager, analyticsUtils) {

  /**
   * This is left public because the fragment reads it for its screen name, and it is valid only
   * after bind.
   */
  lateinit var subscriptionMethod: SubscriptionMethod
  lateinit var resourceId: String

  companion object {

    const val SUBSCRIPTION_METHOD_KEY = "subscriptionMethod"
    const val RESOURCE_ID_KEY = "resourceId"
  }

  override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
    // Both arguments are required. A missing method fails the cast to a non-null type and a
    // missing id fails the !!, and either one throws before super.bind runs.
    subscriptionMethod = extras.getSerializable(SUBSCRIPTION_METHOD_KEY) as SubscriptionMethod
    resourceId = extras.getString(RESOURCE_ID_KEY)!!

    super.bind(extras, savedInstanceState)
  }

  override fun performSearch(searchInfo: NewSearchInfo): Single<SearchResult> {
    // Every search query from the base presenter is narrowed to the bound resource id and
    // subscription method.
    return contactsRepository.downloadSubscribedContacts(searchInfo, resourceId, subscriptionMethod)
  }
}
