/*
 * Defines the view and presenter contract for the contacts screen. The presenter receives user
 * actions such as tab changes, button taps, dropdown and menu choices, and pull-to-refresh. It
 * answers by calling back into the view to swap the embedded page, show bottom sheets, toggle the
 * search icon and the list-filter dot, and end refreshing.
 */
package com.melmeren.getresponse.ui.contacts

import androidx.appcompat.app.AppCompatDialogFragment
import com.melmeren.getresponse.fragments.contacts.ContactsPageFragment
import com.melmeren.getresponse.models.DateOperatorType
import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView
import com.melmeren.getresponse.ui.base.Tab

interface ContactsContract {

    interface View: MvpView<Presenter>  {

        /**
         * The date operator is passed along with the page so the view can label the statistics
         * period next to the new page.
         */
        fun displayFragment(contactsPageFragment: ContactsPageFragment, dateOperatorType: DateOperatorType)

        fun displayBottomSheet(fragment: AppCompatDialogFragment)

        fun setSearchIconVisible(isVisible: Boolean)

        fun setListsDotVisible(isVisible: Boolean)

        /**
         * Counterpart to Presenter.refresh; the view stops its refresh indicator when this is
         * called.
         */
        fun refreshFinished()

        fun getScreenName(): String
    }

    interface Presenter: MvpPresenter<View> {

        fun openStatisticsPeriodSelect()

        fun onFabClick(fabView: android.view.View)

        fun onTabSelected(tab: Tab)

        fun onSearchContactsClick()

        fun onAllContactsClick()

        fun onImportsClick()

        fun onManageListsClick()

        fun openSegments()

        /**
         * The view reads this once while binding and hides the add button when it returns false.
         */
        fun isGrantedAddContact(): Boolean

        fun isGrantedContactList(): Boolean

        fun onListFilterClicked()

        fun refresh()

    }
}
