/*
 * Sets up a contact-list screen of subscribers, filtered by subscription method and a resource id.
 * The create factory stores both values in the fragment arguments under the presenter's keys.
 * SubscribedContactListPresenter.bind reads them back. The fragment then reads the bound method
 * from the presenter to pick the analytics screen name.
 */
package com.melmeren.getresponse.ui.contacts.lists.subscribed

import android.os.Bundle

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.contacts.SubscriptionMethod
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListFragment

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SubscribedContactListFragment : BaseContactListFragment() {

  /**
   * Koin resolves the presenter lazily, with the hosting activity as its parameter.
   */
  override val presenter by inject<SubscribedContactListPresenter> {parametersOf(activity) }

  override val title: String get() = getString(R.string.subscribed)

  /**
   * Each subscription method maps to its own screen name, for example IMPORT gives "Imported
   * Subscribers". subscriptionMethod is a lateinit field that only bind sets, so calling this
   * before bind throws.
   */
  override fun getScreenName() = when (presenter.subscriptionMethod) {
        SubscriptionMethod.WEBFORM -> "Form Subscribers"
        SubscriptionMethod.LANDING_PAGE -> "Landing Page Subscribers"
        SubscriptionMethod.IMPORT -> "Imported Subscribers"
    }

  companion object {

    @JvmStatic
    fun create(subscriptionMethod: SubscriptionMethod, resourceId: String): SubscribedContactListFragment {
      val fragment = SubscribedContactListFragment()
      val args = Bundle()
      args.putSerializable(SubscribedContactListPresenter.SUBSCRIPTION_METHOD_KEY, subscriptionMethod)
      args.putString(SubscribedContactListPresenter.RESOURCE_ID_KEY, resourceId)
      fragment.arguments = args
      return fragment
    }
  }
}
