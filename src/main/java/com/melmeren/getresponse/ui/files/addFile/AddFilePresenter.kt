/*
 * Offers the ways to add content to a file store and carries each one out: pick an image or movie
 * from the gallery, pick a document, take a photo, or create a folder. bind must run before any
 * open call, because it reads the target folder, and every upload passes that folder to the
 * repository. Gallery and camera picks go through uploadFileToGr. Document picks build the same
 * upload chain inline from the picked name and content. Both paths report progress to the view,
 * pass on only finished results, then refresh the parent and dismiss. Each subscription is passed
 * to register with this presenter.
 */
package com.melmeren.getresponse.ui.files.addFile

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.files.GRFileOrFolder
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.repository.FilesRepository
import com.melmeren.getresponse.repository.ImageCaptureRepository
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import com.miguelbcr.ui.rx_paparazzo2.entities.PermissionDeniedException

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File

class AddFilePresenter(private val navigator: GrNavigation,
                       private val imageCaptureRepository: ImageCaptureRepository,
                       private val filesRepository: FilesRepository,
                       private val analyticsUtils: AnalyticsUtils
): BasePresenter<AddFileContract.View>(), AddFileContract.Presenter {

    /**
     * Null means the work happens at the top level; bind sets it from the extras.
     */
    private var folder: GRFileOrFolder.Folder? = null

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // If the extras have no entry under FOLDER_KEY, getParcelable returns null, and the
        // create-folder option is then offered.
        folder = extras.getParcelable(FOLDER_KEY)
        view.apply {
            val contentList = mutableListOf<AddFileContract.AddOption>()
            contentList.add(AddFileContract.AddOption(R.drawable.ic_image_icon, R.string.send_image_or_movie))
            contentList.add(AddFileContract.AddOption(R.drawable.ic_document_icon, R.string.send_file))
            contentList.add(AddFileContract.AddOption(R.drawable.ic_take_a_photo_icon, R.string.take_a_photo))
            // Folders can only be created at the top level
            if (folder == null) {
                contentList.add(AddFileContract.AddOption(R.drawable.ic_create_folder_icon, R.string.create_a_folder))
            }
            updateData(contentList)
        }
    }

    override fun openSendImageMovie() {
        // The capture repository takes a Fragment, so a view that is not a Fragment throws
        // ClassCastException here.
        imageCaptureRepository.captureImageFromGallery(view as Fragment)
                .doOnSuccess {
                    analyticsUtils.sendClickUi(view.getScreenName(), "addImageFile")
                }
                .flatMapObservable(::uploadFileToGr)
                .subscribe(this::handleFileUpload, this::handleCaptureError)
                .register(this)
    }

    /**
     * The uploaded file is not used; success only refreshes the parent list and closes this
     * screen.
     */
    private fun handleFileUpload(file: GRFileOrFolder.GRFile) {
        view.sendRefreshToParentFragment()
        view.dismiss()
    }

    override fun openSendFile() {
        imageCaptureRepository.captureFile(view as Fragment)
                .doOnNext {
                    analyticsUtils.sendClickUi(view.getScreenName(), "addFile")
                }
                .flatMap {
                    // it.first supplies the file name, which must not be null or the !! throws;
                    // it.second is passed as the content. Errors here go straight to the view's
                    // alert, so a denied permission does not reach handleCaptureError and its
                    // permission dialog.
                    filesRepository.createFile(it.first.name!!, it.second, folder)
                            .takeUntil(view.showUploadDialog().andThen(Observable.just(Unit)))
                            .distinctUntilChanged()
                            .doOnNext { progress ->
                                view.updateProgress(progress.progress)
                            }
                            .filter { progress ->
                                progress.isDone
                            }
                            .map {
                                it.result
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                }
                .subscribe(this::handleFileUpload, view::handleErrorAndShowAlert)
                .register(this)
    }

    override fun openTakePhoto() {
        imageCaptureRepository.captureImageFromCamera(view as Fragment)
                .doOnSuccess {
                    analyticsUtils.sendClickUi(view.getScreenName(), "addCameraImage")
                }
                .flatMapObservable(::uploadFileToGr)
                .subscribe(this::handleFileUpload, this::handleCaptureError)
                .register(this)
    }

    /**
     * Only a PermissionDeniedException leads to the permission dialog; any other failure is shown
     * as a general alert.
     */
    private fun handleCaptureError(it: Throwable) {
        if (it is PermissionDeniedException) {
            view.showPermissionDialog()
        } else {
            view.handleErrorAndShowAlert(it)
        }
    }

    override fun openPermissionSettings() {
        navigator.openPermissionSettings()
    }

    // The upload stops once the upload dialog completes
    private fun uploadFileToGr(it: File): Observable<GRFileOrFolder.GRFile> =
        filesRepository.createFile(it, folder)
                .takeUntil(view.showUploadDialog().andThen(Observable.just(Unit)))
                .distinctUntilChanged()
                .doOnNext { progress ->
                    view.updateProgress(progress.progress)
                }
                .filter { progress ->
                    progress.isDone
                }
                .map {
                    // Only progress events with isDone set reach this map, and earlier events just
                    // move the progress bar. The observeOn that follows makes handleFileUpload
                    // touch the view on the main thread.
                    it.result
                }
                .observeOn(AndroidSchedulers.mainThread())

    override fun openCreateFolder() {
        view.openCreateFolder()
    }

    override fun createFolder(folderName: String) {
        analyticsUtils.sendClickUi(view.getScreenName(), "addFolder")
        // The folder is created without the current folder, matching the top-level-only rule in
        // bind. On success the new folder is opened first, then the parent is refreshed and this
        // screen dismissed.
        val createFolderDisposable = filesRepository.createFolder(folderName).subscribe(
                { folder ->
                    navigator.openFiles(folder)
                    view.sendRefreshToParentFragment()
                    view.dismiss()
                }, {
                    view.handleErrorAndShowAlert(it)
        })
        createFolderDisposable.register(this)
    }

    companion object {
        /**
         * Key under which callers put the parent folder in the extras that bind reads.
         */
        const val FOLDER_KEY = "folder"
    }
}
