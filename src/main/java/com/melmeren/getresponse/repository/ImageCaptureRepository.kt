/*
 * Wraps three ways of getting a file from the user as Rx streams tied to a fragment: a gallery
 * pick, a camera shot followed by a crop screen, and a generic document chooser. Both image paths
 * run the picker on the io scheduler and deliver on the main thread. They filter each response
 * through checkPaparazzoResult and reduce it to at most one File. The document path launches a
 * chooser for an activity result and turns the chosen content into a DocumentFile paired with its
 * Base64 text, checking the size first. The Activity passed in supplies strings, colours and the
 * content resolver.
 */
package com.melmeren.getresponse.repository

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.util.Base64OutputStream

import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment

import com.melmeren.getresponse.R
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData
import com.miguelbcr.ui.rx_paparazzo2.entities.Options
import com.miguelbcr.ui.rx_paparazzo2.entities.PermissionDeniedException
import com.miguelbcr.ui.rx_paparazzo2.entities.Response

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File

import rx_activity_result2.RxActivityResult

class ImageCaptureRepository(val activity: Activity) {

    companion object {
        /**
         * Limit in bytes, compared with DocumentFile.length() using a strict greater-than: a
         * 20,000,000-byte file passes, while a 20,000,001-byte file is rejected.
         */
        const val MAX_FILE_SIZE = 20000000L
    }

    fun captureImageFromGallery(fragment: Fragment): Maybe<File> =
            RxPaparazzo.single(fragment)
                    .usingGallery()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(::checkPaparazzoResult)
                    .map { result -> result.data().file }
                    .singleElement()

    /**
     * Same pipeline as the gallery path, but the photo first goes through a crop screen coloured
     * by getOptions and is sent to the media scanner.
     */
    fun captureImageFromCamera(fragment: Fragment): Maybe<File> =
            RxPaparazzo.single(fragment)
                    .crop(getOptions())
                    .sendToMediaScanner()
                    .usingCamera()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(::checkPaparazzoResult)
                    .map { result -> result.data().file }
                    .singleElement()

    fun captureFile(fragment: Fragment): Observable<Pair<DocumentFile, String>> {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply { type = "*/*" }
        val chooser = Intent.createChooser(intent, activity.getString(R.string.send_file))
        return RxActivityResult.on(fragment)
                .startIntent(chooser)
                .flatMap { result ->
                    if (result.resultCode() == Activity.RESULT_OK) {
                        // getDocumentInfo runs inside flatMap, so a FileToBigForUploadError thrown
                        // there reaches the subscriber as an onError.
                        Observable.just(getDocumentInfo(result.data().data!!))
                    } else {
                        // Any result other than RESULT_OK emits nothing and leaves the stream
                        // open.
                        Observable.never()
                    }
                }
    }

    // Reads the picked document as a Base64 string, rejecting files larger than MAX_FILE_SIZE.
    private fun getDocumentInfo(contentUri: Uri): Pair<DocumentFile, String> {
        val file = DocumentFile.fromSingleUri(activity, contentUri)!!
        // The size is checked before any bytes are read, so an oversized file is never loaded into
        // memory.
        if (file.length() > MAX_FILE_SIZE) {
            throw FileToBigForUploadError(file.length(), MAX_FILE_SIZE)
        }

        activity.contentResolver.openInputStream(contentUri).use { input ->
            ByteArrayOutputStream().use { baos ->
                Base64OutputStream(baos, Base64.DEFAULT).use { base64 ->
                    input!!.copyTo(base64)
                    // Closing the Base64 stream writes the buffered final group and its padding
                    // into baos; calling toString before this could drop the tail.
                    base64.close()
                    // With Base64.DEFAULT the text includes line breaks; it is plain ASCII, so the
                    // default-charset toString keeps it intact.
                    return Pair(file, baos.toString())
                }
            }
        }
    }

    // Passes successful results on, turns a denied permission (result code 3) into an error and drops the rest.
    private fun checkPaparazzoResult(response: Response<Fragment, FileData>): Observable<Response<Fragment, FileData>> = when {
        response.resultCode() == Activity.RESULT_OK -> Observable.just(response)
        response.resultCode() == 3 -> Observable.error(PermissionDeniedException(response.resultCode()))
        else -> Observable.never()
    }

    /**
     * Builds the crop screen's colours from app resources: blue for the toolbar and status bar,
     * white for toolbar widgets, darker blue for active widgets.
     */
    private fun getOptions(): Options {
        val options = Options()
        val primaryColor = ContextCompat.getColor(activity, R.color.blue)
        val whiteColor = ContextCompat.getColor(activity, R.color.white)
        val accentColor = ContextCompat.getColor(activity, R.color.darker_blue)

        options.toolbarColor = primaryColor
        options.statusBarColor = primaryColor
        options.toolbarWidgetColor = whiteColor
        options.activeWidgetColor = accentColor
        return options
    }

}
