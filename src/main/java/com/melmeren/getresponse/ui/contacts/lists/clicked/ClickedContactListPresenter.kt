/*
 * Supplies the contact search for the clicked-contacts screen, limiting results to one message
 * and, optionally, one link. bind restores both values from the extras before calling the base
 * bind, so they are set before base setup proceeds. performSearch then passes the base class's
 * search info, together with these two values, to the repository.
 */
package com.melmeren.getresponse.ui.contacts.lists.clicked

import android.os.Bundle

import com.melmeren.getresponse.api.rest.models.Message
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.contacts.NewSearchInfo
import com.melmeren.getresponse.repository.ContactsRepository
import com.melmeren.getresponse.repository.SearchResult
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Single

class ClickedContactListPresenter(navigation: GrNavigation,
                                  dataContainer: DataContainer,
                                  permissionManager: PermissionManager,
                                  private val contactsRepository: ContactsRepository,
                                  analyticsUtils: AnalyticsUtils) : BaseContactListPresenter(navigation, dataContainer, permissionManager, analyticsUtils) {

    private lateinit var message: Message
    private var linkId: String? = null

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // If the extras hold no Message under this key, the cast throws, because the non-null
        // lateinit field cannot hold null.
        message = extras.getSerializable(MESSAGE_KEY) as Message
        linkId = extras.getString(LINK_ID_KEY)
        super.bind(extras, savedInstanceState)
    }

    /**
     * linkId may be null here, and it is forwarded unchanged to the repository.
     */
    override fun performSearch(searchInfo: NewSearchInfo): Single<SearchResult> =
            contactsRepository.downloadClickedContacts(searchInfo, message, linkId)

    companion object {
        const val MESSAGE_KEY = "message"
        const val LINK_ID_KEY = "linkId"
    }
}
