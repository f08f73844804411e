/*
 * Supplies the contacts for the segment list. bind stores the Segment from the extras, and
 * performSearch asks ContactsRepository for that segment's contacts using the criteria it is
 * given. segment is lateinit, so bind must come first; the fragment also reads segment for its
 * title.
 */
package com.melmeren.getresponse.ui.contacts.lists.segment

import android.os.Bundle
import com.melmeren.getresponse.api.rest.models.contacts.Segment
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.contacts.NewSearchInfo
import com.melmeren.getresponse.repository.ContactsRepository
import com.melmeren.getresponse.repository.SearchResult
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import io.reactivex.Single

class SegmentContactListPresenter(
        navigation: GrNavigation,
        dataContainer: DataContainer,
        permissionManager: PermissionManager,
        private val contactsRepository: ContactsRepository,
        analyticsUtils: AnalyticsUtils)
    : BaseContactListPresenter(navigation, dataContainer, permissionManager, analyticsUtils) {

    lateinit var segment : Segment

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // segment is set before super.bind, so it exists for any work the base bind starts; if
        // there is no entry under SEGMENT_KEY, the cast throws.
        segment = extras.getSerializable(SegmentContactListPresenter.SEGMENT_KEY) as Segment
        super.bind(extras, savedInstanceState)
    }

    override fun performSearch(searchInfo: NewSearchInfo): Single<SearchResult> {
        // Every search is limited to the segment stored by bind; binding again with other extras
        // replaces it.
        return contactsRepository.downloadSegmentContacts(searchInfo, segment)
    }

    companion object {
        /**
         * This must match the literal key used in SegmentContactListFragment.create.
         */
        const val SEGMENT_KEY = "segment"
    }


}
