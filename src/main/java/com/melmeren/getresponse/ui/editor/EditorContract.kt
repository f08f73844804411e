/*
 * Pairs the editor screen's view and presenter: the presenter asks the view to load a URL with a
 * login/password pair, to show a bottom sheet for a selected element, or to go back.
 */
package com.melmeren.getresponse.ui.editor

import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView

import kotlin.Pair

interface EditorContract {
    interface View : MvpView<Presenter> {
        fun load(url: String, credentials: Pair<String, String>)

        fun openBottomSheet(info: ElementSelectedInfo)

        fun back()

        fun getScreenName(): String
    }

    interface Presenter : MvpPresenter<View> {
        fun onLoadError()

        fun onElementSelected(info: ElementSelectedInfo)
    }
}
