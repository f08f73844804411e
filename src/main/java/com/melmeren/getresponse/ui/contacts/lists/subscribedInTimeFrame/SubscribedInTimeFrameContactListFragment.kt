/*
 * Shows a "subscribed" contact list for a DateOperatorType rather than a fixed DateOperator.
 * create puts the type in the arguments under the presenter's key. The presenter turns that type
 * into a concrete operator when it binds.
 */
package com.melmeren.getresponse.ui.contacts.lists.subscribedInTimeFrame

import android.os.Bundle
import com.melmeren.getresponse.R
import com.melmeren.getresponse.models.DateOperatorType
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SubscribedInTimeFrameContactListFragment : BaseContactListFragment() {

    /**
     * Koin resolves this lazily on first access and passes the hosting activity as the injection
     * parameter.
     */
    override val presenter by inject<SubscribedInTimeFrameContactListPresenter> { parametersOf(activity) }

    override val title: String
        get() = getString(R.string.subscribed)

    override fun getScreenName(): String = "Contacts Subscribed"

    companion object {

        @JvmStatic
        fun create(dateOperatorType: DateOperatorType): SubscribedInTimeFrameContactListFragment {
            return SubscribedInTimeFrameContactListFragment().apply {
                arguments = Bundle().apply {
                    // The presenter's bind casts this back to DateOperatorType, so the key and the
                    // type must match it.
                    putSerializable(SubscribedInTimeFrameContactListPresenter.DATE_OPERATOR_TYPE_KEY, dateOperatorType)
                }
            }
        }
    }
}
