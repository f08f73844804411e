/*
 * Loads contacts subscribed within a date range, searching every campaign that campaignsManager
 * holds. bind takes the DateOperator that the fragment put in the extras and adds it to the search
 * info. Only after that does it hand over to the base bind. performSearch ignores any campaign
 * filter and always passes allCampaigns together with the current search info.
 */
package com.melmeren.getresponse.ui.contacts.lists.subscribedInPeriod

import android.os.Bundle
import com.melmeren.getresponse.api.rest.models.DateOperator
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

class SubscribedInPeriodContactListPresenter(
    navigation: GrNavigation,
    private val campaignsManager: CampaignsManager,
    dataContainer: DataContainer,
    permissionManager: PermissionManager,
    private val contactsRepository: ContactsRepository,
    analyticsUtils: AnalyticsUtils
) : BaseContactListPresenter(navigation, dataContainer, permissionManager, analyticsUtils) {

    companion object {
        /**
         * The fragment's create writes under this key, so renaming it changes both sides.
         */
        const val DATE_OPERATOR_KEY = "dateOperator"
    }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // The cast is unchecked: extras without this key, or with another type under it, throw
        // here before the base bind runs.
        val dateOperator = extras.getSerializable(DATE_OPERATOR_KEY) as DateOperator
        updateSearchInfo { withDateOperator(dateOperator) }
        // This runs after the date operator is set, so the base class binds with search info that
        // already holds the date filter.
        super.bind(extras, savedInstanceState)
    }

    /**
     * Unlike the time-frame presenter, this search never looks at the campaigns filter.
     */
    override fun performSearch(searchInfo: NewSearchInfo): Single<SearchResult> =
        contactsRepository.downloadContactsForCampaigns(searchInfo, campaignsManager.allCampaigns)
}
