/*
 * Shows the contacts who opened one message. create stores the Message in the fragment arguments
 * under the key "message", and a Koin-injected presenter supplies the list.
 */
package com.melmeren.getresponse.ui.contacts.lists.opened

import android.os.Bundle
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Message
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class OpenedContactListFragment : BaseContactListFragment() {

    override val title: String
        get() = getString(R.string._opened)

    companion object {
        @JvmStatic
        fun create(message: Message): OpenedContactListFragment {
            return OpenedContactListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("message", message)
                }
            }
        }
    }

    /**
     * Koin resolves this lazily on first access and passes the hosting activity as a definition
     * parameter.
     */
    override val presenter: OpenedContactListPresenter by inject { parametersOf(activity) }

    override fun getScreenName(): String = "Message Opens"

}
