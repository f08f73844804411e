/*
 * Builds the all-contacts screen on top of the shared contact list fragment. The presenter and a
 * toolbar dropdown factory are resolved lazily from Koin, each given the hosting activity. Once
 * the base class binds the view, the toolbar gets a dropdown whose four entries forward to the
 * presenter's navigation methods. The create factory packs the initial search options into the
 * fragment arguments.
 */
package com.melmeren.getresponse.ui.contacts.lists.all_contacts

import android.os.Bundle
import com.melmeren.getresponse.R
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListFragment
import com.melmeren.getresponse.utils.ui.ToolbarDropdownFactory
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AllContactListFragment: BaseContactListFragment() {
    companion object {

        @JvmStatic
        fun create(startWithTextSearch: Boolean, startWithFilterText: String? = null): AllContactListFragment {
            val fragment = AllContactListFragment()
            val args = Bundle()
            // A null startWithFilterText is stored as null, so readers must allow for a missing
            // filter text.
            args.putBoolean("startWithTextSearch", startWithTextSearch)
            args.putString("startWithFilterText", startWithFilterText)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The lazy delegate resolves on first access, so activity is captured at that moment and must
     * already be attached.
     */
    override val presenter: AllContactListPresenter by inject { parametersOf(activity) }
    private val toolbarDropdownFactory: ToolbarDropdownFactory by inject { parametersOf(activity) }

    override fun getScreenName(): String = "Contacts List"

    override fun shouldShowOverFlowMenu(): Boolean = true

    override fun onViewBound() {
        // The base binding runs before the dropdown is attached to customToolbar.
        super.onViewBound()
        toolbarDropdownFactory.createContactsDropdown(
                toolbar = customToolbar,
                onSummaryClick = { presenter.openContactsSummary() },
                onImportsClick = { presenter.openImports() },
                onManageListClick = { presenter.openManageLists() },
                onSegmentsClick = { presenter.openSegments() })
    }

    /**
     * The subtitle is always empty for this screen.
     */
    override val subtitle: String
        get() = ""

    override val title: String get() {
        return getString(R.string.contacts)
    }
}
