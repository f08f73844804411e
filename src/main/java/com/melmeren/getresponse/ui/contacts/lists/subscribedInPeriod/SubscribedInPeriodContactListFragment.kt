/*
 * Shows a "subscribed" contact list limited by a given DateOperator. create stores that operator
 * in the fragment arguments under the presenter's key, and the presenter reads it back when it
 * binds.
 */
package com.melmeren.getresponse.ui.contacts.lists.subscribedInPeriod

import android.os.Bundle
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.DateOperator
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SubscribedInPeriodContactListFragment : BaseContactListFragment() {

    /**
     * Koin resolves this lazily on first access and passes the hosting activity as the injection
     * parameter.
     */
    override val presenter by inject<SubscribedInPeriodContactListPresenter> { parametersOf(activity) }

    override val title: String
        get() = getString(R.string.subscribed)

    /**
     * The time-frame fragment returns the same name, so the two screens share it.
     */
    override fun getScreenName(): String = "Contacts Subscribed"

    companion object {

        @JvmStatic
        fun create(dateOperator: DateOperator): SubscribedInPeriodContactListFragment {
            return SubscribedInPeriodContactListFragment().apply {
                arguments = Bundle().apply {
                    // The presenter's bind casts this value back to DateOperator, so both sides
                    // must use this key and this type.
                    putSerializable(SubscribedInPeriodContactListPresenter.DATE_OPERATOR_KEY, dateOperator)
                }
            }
        }
    }
}
