/*
 * Declares the MVP pairing for the add-file sheet: the presenter handles the option taps for
 * photo, file, image or movie, and folder, plus folder creation, while the view lists AddOption
 * rows, shows an upload dialog with progress, and asks the parent fragment to refresh.
 */
package com.melmeren.getresponse.ui.files.addFile

import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView
import io.reactivex.Completable

interface AddFileContract {

    data class AddOption(val image: Int, val text: Int)

    interface Presenter : MvpPresenter<View> {
        fun openTakePhoto()
        fun openSendFile()
        fun openSendImageMovie()
        fun openCreateFolder()
        fun createFolder(folderName: String)
        fun openPermissionSettings()
    }

    interface View : MvpView<Presenter> {
        fun updateData(data: List<AddOption>)
        fun showUploadDialog(): Completable
        fun updateProgress(progress: Int)
        fun sendRefreshToParentFragment()
        fun showPermissionDialog()
        fun openCreateFolder()
        fun dismiss()

        fun getScreenName(): String
    }
}
