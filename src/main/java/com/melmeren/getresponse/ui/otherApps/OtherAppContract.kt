/*
 * Pairs a view that reports its screen name and sets its download buttons' label with a presenter
 * that handles download clicks.
 */
package com.melmeren.getresponse.ui.otherApps

import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView

interface OtherAppContract {
    interface View : MvpView<Presenter> {
        fun getScreenName(): String
        fun showOpenLabel(open: Boolean)
    }

    interface Presenter : MvpPresenter<View> {
        fun onDownloadClicked()
    }
}
