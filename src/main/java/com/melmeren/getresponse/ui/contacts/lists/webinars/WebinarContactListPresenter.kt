/*
 * Gives the shared contact-list presenter the searches for a single webinar. bind reads the
 * contact type and webinar from the extras that the fragment's create stores, then calls the base
 * bind. Each performSearch passes the webinar id and type to the repository. These lists never
 * show the add-contact button.
 */
package com.melmeren.getresponse.ui.contacts.lists.webinars

import android.os.Bundle
import com.melmeren.getresponse.api.rest.models.Webinar
import com.melmeren.getresponse.api.rest.models.contacts.WebinarContactType
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.contacts.NewSearchInfo
import com.melmeren.getresponse.repository.ContactsRepository
import com.melmeren.getresponse.repository.SearchResult
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import io.reactivex.Single

class WebinarContactListPresenter (
        navigation: GrNavigation,
        dataContainer: DataContainer,
        permissionManager: PermissionManager,
        private val contactsRepository: ContactsRepository,
        analyticsUtils: AnalyticsUtils
)
    : BaseContactListPresenter(navigation, dataContainer, permissionManager, analyticsUtils) {

    override val shouldShowAddContactFab: Boolean
        get() = false

    companion object {
        /**
         * These keys are shared with WebinarContactListFragment.create. Renaming one side without
         * the other leaves the lookup in bind with nothing to read.
         */
        const val WEBINAR_CONTACT_TYPE_KEY = "webinarContactType"
        const val WEBINAR_KEY = "webinar"
    }

    lateinit var webinarContactType: WebinarContactType
    lateinit var webinar: Webinar

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // The casts throw if an extra is missing or has another type. Both fields are assigned
        // before super.bind, so they already hold values when the base presenter's bind does its
        // work.
        webinarContactType = extras.getSerializable(WEBINAR_CONTACT_TYPE_KEY) as WebinarContactType
        webinar = extras.getSerializable(WEBINAR_KEY) as Webinar
        super.bind(extras, savedInstanceState)
    }

    /**
     * This relies on the fields set in bind. Calling it earlier throws because lateinit fields
     * that were never assigned throw when they are read.
     */
    override fun performSearch(searchInfo: NewSearchInfo): Single<SearchResult> {
        return contactsRepository
                .downloadWebinarContacts(searchInfo, webinar.id, webinarContactType)
    }

}
