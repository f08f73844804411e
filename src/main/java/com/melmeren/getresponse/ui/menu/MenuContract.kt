/*
 * Pairs the menu view, which forwards clicks, with a presenter that sends back item lists, hide
 * requests and the selected screen.
 */
package com.melmeren.getresponse.ui.menu

import androidx.fragment.app.Fragment

import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView

interface MenuContract {

    interface Presenter : MvpPresenter<View> {
        fun onItemClicked(item: MenuItem)
        fun onAccountClicked()
        fun onSettingsClicked()
    }

    interface View : MvpView<Presenter> {
        /**
         * Untyped list so account, caption, item and divider rows can mix.
         */
        fun updateMenu(items: List<Any>)
        fun hideMenu()
        fun onItemSelected(selected: Class<Fragment>)
    }
}
