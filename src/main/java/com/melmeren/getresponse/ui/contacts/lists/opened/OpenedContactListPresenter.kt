/*
 * Supplies the contacts for the opened-message list. bind takes the Message from the extras bundle
 * and keeps it, and each later search asks ContactsRepository for the contacts who opened that
 * message. Because message is lateinit, bind must run before performSearch.
 */
package com.melmeren.getresponse.ui.contacts.lists.opened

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

class OpenedContactListPresenter(
        navigation: GrNavigation,
        dataContainer: DataContainer,
        permissionManager: PermissionManager,
        private val contactsRepository: ContactsRepository,
        analyticsUtils: AnalyticsUtils)
    : BaseContactListPresenter(navigation, dataContainer, permissionManager, analyticsUtils) {

    companion object {
        const val MESSAGE_KEY = "message"
    }

    /**
     * message is set before super.bind, so any base-class work started there already sees it set;
     * if the entry under MESSAGE_KEY is missing or null, the cast throws.
     */
    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
       message = extras.getSerializable(MESSAGE_KEY) as Message
        super.bind(extras, savedInstanceState)
    }

    /**
     * Reading this before bind throws UninitializedPropertyAccessException.
     */
    lateinit var message: Message

    /**
     * Passes on the search criteria unchanged, limited to the message stored by bind.
     */
    override fun performSearch(searchInfo: NewSearchInfo): Single<SearchResult> {
        return contactsRepository.downloadOpenedContacts(searchInfo, message)
    }
}
