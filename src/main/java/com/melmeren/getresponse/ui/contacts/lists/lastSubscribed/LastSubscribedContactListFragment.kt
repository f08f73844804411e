/*
 * Shows the general contacts list, supplying the Contacts title and screen name. The presenter is
 * injected with the hosting activity. create sets no arguments.
 */
package com.melmeren.getresponse.ui.contacts.lists.lastSubscribed

import com.melmeren.getresponse.R
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListFragment

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class LastSubscribedContactListFragment : BaseContactListFragment() {
    override val presenter: LastSubscribedContactListPresenter by inject { parametersOf(activity) }
    override val title: String get() = getString(R.string.contacts)
    override fun getScreenName(): String = "Contacts"
    companion object {
        @JvmStatic
        fun create() = LastSubscribedContactListFragment()
    }
}
