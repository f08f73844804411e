/*
 * Drives the editor screen: on bind it has the view load the editor URL from FirebaseManager,
 * signed in with the debug login and password from settings; a load error sends the view back, and
 * a selected element opens its bottom sheet.
 */
package com.melmeren.getresponse.ui.editor

import android.os.Bundle

import com.melmeren.getresponse.data.settings.Settings_
import com.melmeren.getresponse.managers.FirebaseManager
import com.melmeren.getresponse.ui.base.BasePresenter

class EditorPresenter(private val firebaseManager: FirebaseManager, private val settings: Settings_) : BasePresenter<EditorContract.View>(), EditorContract.Presenter {

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        view.load(
                firebaseManager.getNewEditorUrl(),
                settings.debugNewEditorLogin().get() to settings.debugNewEditorPassword().get())
    }

    override fun onLoadError() {
        view.back()
    }

    override fun onElementSelected(info: ElementSelectedInfo) {
        view.openBottomSheet(info)
    }
}
