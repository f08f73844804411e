/*
 * Turns exceptions into user-facing messages. The three public methods all route through
 * handleError and differ only in how they present the text: a toast, an alert dialog or nothing. A
 * JudoException is ignored completely, with no log and no message. Any other throwable is logged
 * through Timber and mapped to a localized string before the chosen presenter runs.
 */
package com.melmeren.getresponse.repository

import android.app.Activity
import android.content.Context
import android.text.format.Formatter
import com.afollestad.materialdialogs.MaterialDialog
import com.github.kubatatami.judonetworking.exceptions.JudoException
import com.melmeren.getresponse.R
import timber.log.Timber

class ErrorHandlerRepository(private val context: Context) {

    fun handleErrorAndShowToast(activity: Activity, e: Throwable) {
        handleError(e) { errorMessage ->
           displayToast(activity, errorMessage)
        }
    }

    /**
     * onFinish runs only when the dialog is dismissed. If the activity is finishing or destroyed,
     * no dialog is shown and onFinish is never called.
     */
    fun handleErrorAndShowAlert(activity: Activity, e: Throwable, onFinish: (() -> Unit)? = null) {
        handleError(e) { errorMessage ->
            displayErrorAlert(activity, errorMessage, onFinish)
        }
    }

    fun handleErrorAndShowNothing(e: Throwable) {
        handleError(e) {
            //no operation
        }
    }

    /**
     * The presenter callback runs only for non-Judo errors, so callers get no signal at all for a
     * JudoException.
     */
    private fun handleError(e: Throwable, onShowError : (String) -> Unit) {
        when(e) {
            is JudoException -> {
                //skip
            }
            else -> {
                Timber.e(e)
                onShowError(
                    when (e) {
                        is NoConnectionError -> context.getString(R.string.connection_error)
                        is FileToBigForUploadError -> context.getString(
                                R.string.file_to_large_,
                                Formatter.formatShortFileSize(context, e.fileSize),
                                Formatter.formatShortFileSize(context, e.maxSize))
                        is UnsupoortedFileExtensionError -> context.getString(R.string.unsupported_file_extension_, e.extension)
                        else -> context.getString(R.string.unknown_error)
                    })
            }

        }

    }

    private fun displayErrorAlert(activity: Activity, errorMessage: String, onFinish: (() -> Unit)? = null) {
        // Showing a dialog on an activity whose window is going away fails, so the alert is
        // skipped entirely in that state.
        if (!activity.isFinishing && !activity.isDestroyed) {
            MaterialDialog.Builder(activity)
                    .content(errorMessage)
                    .title(R.string.error)
                    .positiveText(R.string.ok)
                    // This runs when the dialog is dismissed, not right after show().
                    .dismissListener { onFinish?.invoke() }
                    .build()
                    .show()
        }
    }
}
