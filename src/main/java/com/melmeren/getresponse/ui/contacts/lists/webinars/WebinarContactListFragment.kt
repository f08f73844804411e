/*
 * Shows the contacts of one webinar, filtered by one contact type, on the shared contact-list
 * screen. create stores the type and webinar in the fragment arguments under keys defined by the
 * presenter, and the presenter reads them back in bind. The screen name and title are then chosen
 * from the presenter's type.
 */
package com.melmeren.getresponse.ui.contacts.lists.webinars

import android.os.Bundle
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Webinar
import com.melmeren.getresponse.api.rest.models.contacts.WebinarContactType
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class WebinarContactListFragment:BaseContactListFragment() {
    /**
     * The presenter is resolved lazily through Koin, with the host activity as a parameter. Its
     * type is lateinit, so getScreenName and title work only after the presenter's bind has run.
     */
    override val presenter: WebinarContactListPresenter by inject {
        parametersOf(activity)
    }

    companion object {
        @JvmStatic
        fun create(webinarContactType: WebinarContactType, webinar: Webinar): WebinarContactListFragment {
            return WebinarContactListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(WebinarContactListPresenter.WEBINAR_CONTACT_TYPE_KEY, webinarContactType)
                    putSerializable(WebinarContactListPresenter.WEBINAR_KEY, webinar)
                }
            }
        }
    }

    override fun getScreenName(): String {
        // ALL, LISTENER, HOST and PRESENTER all count as attendees, and only REGISTRANT gets its
        // own name. The when has no else branch, so a new enum value fails to compile until it is
        // mapped here and in title.
        return when(presenter.webinarContactType){
            WebinarContactType.ALL,
            WebinarContactType.LISTENER,
            WebinarContactType.HOST,
            WebinarContactType.PRESENTER -> "Webinar attendees"
            WebinarContactType.REGISTRANT -> "Webinar registrants"
        }
    }

    override val title: String get() {
        return when(presenter.webinarContactType){
            WebinarContactType.ALL,
            WebinarContactType.LISTENER,
            WebinarContactType.HOST,
            WebinarContactType.PRESENTER -> getString(R.string.attendees)
            WebinarContactType.REGISTRANT -> getString(R.string.registrants)
        }
    }
}
