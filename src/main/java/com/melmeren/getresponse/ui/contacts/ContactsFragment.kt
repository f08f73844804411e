/*
 * Hosts the contacts screen and forwards every toolbar, button and pull-to-refresh action to the
 * injected presenter. Both the presenter and the dropdown factory are resolved lazily through Koin
 * with the host activity as parameter, so they need the fragment to be attached. onViewBound wires
 * the listeners, and onCreateOptionsMenu keeps the search item for later visibility changes. The
 * presenter then drives the screen through the display and visibility methods.
 */
package com.melmeren.getresponse.ui.contacts

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.melmeren.getresponse.R
import com.melmeren.getresponse.extensions.getName
import com.melmeren.getresponse.extensions.observeOffsetChanges
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.extensions.setOnClickListener
import com.melmeren.getresponse.extensions.showDialogNow
import com.melmeren.getresponse.fragments.base.HasTitle
import com.melmeren.getresponse.fragments.contacts.ContactsPageFragment
import com.melmeren.getresponse.models.DateOperatorType
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import com.melmeren.getresponse.utils.ui.ToolbarDropdownFactory
import kotlinx.android.synthetic.main.fragment_contacts.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ContactsFragment : BaseMvpFragment<ContactsContract.View, ContactsContract.Presenter>(), ContactsContract.View, HasTitle {

    /**
     * Lazy injection reads activity on first access, so the presenter must not be touched before
     * the fragment is attached.
     */
    override val presenter: ContactsContract.Presenter by inject { parametersOf(activity) }
    private val toolbarDropdownFactory by inject<ToolbarDropdownFactory> { parametersOf(activity) }

    override val layoutId: Int
        get() = R.layout.fragment_contacts

    /**
     * context!! throws if this is read while the fragment is detached.
     */
    override val title: String get() = context!!.getString(R.string.contacts_summary)
    override val subtitle: String? get() = ""

    private var contactsSearchMenuItem: MenuItem? = null

    override fun getCustomToolbar(): Toolbar = toolbarView


    override fun onViewBound() {
        setHasOptionsMenu(true)

        toolbarDropdownFactory.createContactsDropdown(
            toolbar = getCustomToolbar(),
            onContactsClick = { presenter.onAllContactsClick() },
            onImportsClick = { presenter.onImportsClick() },
            onManageListClick = { presenter.onManageListsClick() },
            onSegmentsClick = { presenter.openSegments() }
        )

        fabSwipeRefreshLayout.setOnRefreshListener { presenter.refresh() }

        // Hiding the button and clearing its CoordinatorLayout behavior stops any behavior from
        // acting on the hidden button.
        if (!presenter.isGrantedAddContact()) {
            fabView.hide()
            val layoutParams = fabView.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.behavior = null
        }

        fabView.setOnClickListener { presenter.onFabClick(fabView) }
        statsLengthChangeView.setOnClickListener { presenter.openStatisticsPeriodSelect() }
        listsFilterView.setOnClickListener { presenter.onListFilterClicked() }
    }

    override fun displayFragment(contactsPageFragment: ContactsPageFragment, dateOperatorType: DateOperatorType) {
        statsLengthChangeView.text = dateOperatorType.getName(context!!)
        // replace keeps at most one page in the container. Allowing state loss lets the swap run
        // after state is saved, but such a change may be lost on restore.
        childFragmentManager.beginTransaction()
            .replace(R.id.contactsPageContainer, contactsPageFragment)
            .commitAllowingStateLoss()

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.contacts, menu)

        // Pull-to-refresh is enabled only while the emitted app bar offset is exactly 0. Errors
        // from the stream are swallowed, and the subscription is registered with this fragment.
        appbar.observeOffsetChanges()
            .subscribe({
                fabSwipeRefreshLayout.isEnabled = it == 0
            }, {
                //ignore
            }).register(this)

        // Stored so setSearchIconVisible can change it later.
        contactsSearchMenuItem = menu.findItem(R.id.contacts_action_search).apply{
            setOnClickListener { presenter.onSearchContactsClick() }
        }
    }

    override fun displayBottomSheet(fragment: AppCompatDialogFragment) {
        showDialogNow(fragment)
    }

    override fun setSearchIconVisible(isVisible: Boolean) {
        // Safe call makes this a no-op until the options menu has been created.
        contactsSearchMenuItem?.isVisible = isVisible
    }

    override fun setListsDotVisible(isVisible: Boolean) {
        // GONE also frees the dot's layout space, unlike INVISIBLE.
        listsFilersEnabled.visibility = if(isVisible) VISIBLE else GONE
    }

    override fun refreshFinished() {
        // Clears the spinner that the refresh listener set running once the presenter reports
        // completion.
        fabSwipeRefreshLayout.isRefreshing = false
    }
}
