/*
 * Declares the paired view and presenter interfaces that contact list screens implement. The
 * presenter drives the view. It toggles the progress and loader indicators, pushes contacts with a
 * total count, and updates the counter, filter chips and clear-search button. The view reports
 * back through lastVisibleItemChanges, whose emitted positions a presenter can use to decide when
 * to call downloadNextPage. Contact selection is tracked in the presenter. The view is told when a
 * selection starts and when the last contact is deselected, so selection-only controls can be
 * toggled.
 */
package com.melmeren.getresponse.ui.contacts.lists.base

import com.melmeren.getresponse.api.rest.models.Contact
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.contacts.NewSearchInfo
import com.melmeren.getresponse.models.filters.Filter
import com.melmeren.getresponse.models.lists.Counter
import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView
import io.reactivex.Observable

interface BaseContactListContract {

    interface View: MvpView<Presenter> {
        fun getScreenName(): String
        fun initSearch(startWithTextSearch: Boolean, startWithText: String?)
        /**
         * totalItems is passed separately from contacts, so the count need not match the list's
         * size.
         */
        fun updateContactsList(contacts: List<Contact>, totalItems: Int)
        fun showProgress()
        fun showContactsLoader()
        fun hideProgress()
        fun hideContactsLoader()
        fun setListsDotVisible(isVisible: Boolean)
        fun openSortSheet(listStateStore: ListStateStore)
        fun lastVisibleItemChanges(): Observable<Int>
        fun onContactSelected()
        fun onLastContactDeselected()
        fun updateCounter(counter: Counter)
        fun updateChips(filters: List<Filter>)
        fun updateClearSearchVisibility(visible: Boolean)
    }

    interface Presenter: MvpPresenter<View> {
        val searchInfo: NewSearchInfo
        val selectedContactAmount: Int
        val shouldShowSendMessageFab: Boolean
        val shouldShowAddContactFab: Boolean
        fun onFilterChipClick(filter: Filter)
        fun onListFilterClicked()
        fun onSortClick()
        fun openContactsSummary()
        fun openImports()
        /**
         * The default body is a no-op, so implementations that do not override it ignore the menu
         * action.
         */
        fun openManageLists() {}
        fun openSegments()
        fun onFilterClick()
        fun onContactClicked(contact: Contact)
        fun downloadNextPage()
        fun onSearchTextChange(searchedText: String)
        fun onSearchTextFocus()
        fun onSendMessageExpand()
        fun clearSelectedContacts()
        fun hasSelectedContacts(): Boolean
        fun onContactSelected(contact: Contact)
        fun isContactSelected(contact: Contact): Boolean
        fun onCreateNewMessage()
        fun onSelectFromSavedMessages()
        fun addSearchFilter(currentFilter: Filter)
        /**
         * position is the index of the existing filter that is swapped for the new one.
         */
        fun replaceSearchFilter(filter: Filter, position: Int)
        fun onFilterCloseClick(filter: Filter)
        fun onFabClicked(fabView: android.view.View)
    }

}
