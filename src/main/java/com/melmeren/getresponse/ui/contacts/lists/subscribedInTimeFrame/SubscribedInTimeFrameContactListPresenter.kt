/*
 * Loads contacts subscribed in a time frame that is given as a DateOperatorType. In bind,
 * contactsStatsUtils turns that type into a DateOperator, which goes into the search info before
 * the base bind runs. performSearch limits the search to the campaigns chosen under the CONTACTS
 * filter entry. It falls back to every campaign when none are chosen.
 */
package com.melmeren.getresponse.ui.contacts.lists.subscribedInTimeFrame

import android.os.Bundle
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.DateOperatorType
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.contacts.NewSearchInfo
import com.melmeren.getresponse.repository.ContactsRepository
import com.melmeren.getresponse.repository.SearchResult
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.contacts.ContactsStatsUtils
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import io.reactivex.Single

class SubscribedInTimeFrameContactListPresenter(
    navigation: GrNavigation,
    private val campaignsManager: CampaignsManager,
    private val dataContainer: DataContainer,
    permissionManager: PermissionManager,
    private val contactsRepository: ContactsRepository,
    private val contactsStatsUtils: ContactsStatsUtils,
    analyticsUtils: AnalyticsUtils
) : BaseContactListPresenter(navigation, dataContainer, permissionManager, analyticsUtils) {

    companion object {
        const val DATE_OPERATOR_TYPE_KEY = "dateOperatorType"
    }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // The cast is unchecked: missing extras or extras of the wrong type throw here.
        val dateOperatorType = extras.getSerializable(DATE_OPERATOR_TYPE_KEY) as DateOperatorType
        // The concrete range is worked out here at bind time, not passed in by the fragment as in
        // the period list.
        val dateOperator = contactsStatsUtils.getDateOperator(dateOperatorType)
        updateSearchInfo { withDateOperator(dateOperator) }
        super.bind(extras, savedInstanceState)
    }

    override fun performSearch(searchInfo: NewSearchInfo): Single<SearchResult> {
        // The filter map is read again on every search, so a change to the filter between searches
        // takes effect on the next one.
        val campaignsFilter = dataContainer.campaignsFilterMapObservable.get()
        // A missing CONTACTS entry becomes an empty list, which the fallback below treats the same
        // as an empty selection.
        val chosenCampaigns = campaignsFilter[ListStateStore.CONTACTS] ?: emptyList()

        // With no campaigns chosen in the filter, search all campaigns
        return contactsRepository.downloadContactsForCampaigns(searchInfo,
            chosenCampaigns.takeIf { it.isNotEmpty() }
                ?: campaignsManager.allCampaigns)
    }
}
