/*
 * Sets up a contact-list screen over the contacts of a given set of campaigns, with the overflow
 * menu and opening a contact turned off. The create factory stores the campaigns, and any ids
 * already selected, in the fragment arguments. It uses the presenter's key constants, and
 * SelectedForSendContactListPresenter.bind reads those arguments back before the base list logic
 * runs.
 */
package com.melmeren.getresponse.ui.contacts.lists.selectedForSend

import android.os.Bundle

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListFragment

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SelectedForSendContactListFragment : BaseContactListFragment() {

  /**
   * Koin resolves the presenter lazily on first access and passes the hosting activity as its
   * injection parameter.
   */
  override val presenter by inject<SelectedForSendContactListPresenter> {parametersOf(activity) }

  override val title: String get() = getString(R.string.contacts)

  override fun getScreenName() = "Contacts List"

  override fun shouldShowOverFlowMenu() = false

  override fun shouldAllowContactOpen() = false

  companion object {

    @JvmStatic
    fun create(campaigns: ArrayList<Campaign>, selectedContactIds: Set<String>?): SelectedForSendContactListFragment {
      val fragment = SelectedForSendContactListFragment()
      val args = Bundle()
      args.putSerializable(SelectedForSendContactListPresenter.CAMPAIGNS_KEY, campaigns)
      if (selectedContactIds != null) {
        // The set is copied into an ArrayList because that type is Serializable and the presenter
        // casts it back to List<String>. With null, no key is stored and no contacts start out
        // selected.
        args.putSerializable(SelectedForSendContactListPresenter.SELECTED_CONTACTS_KEY, ArrayList<String>(selectedContactIds))
      }
      fragment.arguments = args
      return fragment
    }
  }
}
