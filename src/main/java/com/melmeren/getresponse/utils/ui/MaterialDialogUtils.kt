/*
 * Shows Yes/No confirmation dialogs with a title from a string resource. The two overloads differ
 * only in whether a callback is registered for No.
 */
package com.melmeren.getresponse.utils.ui

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.melmeren.getresponse.R

object MaterialDialogUtils {
    fun showYesNoDialog(context: Context, title: Int, onPositive: MaterialDialog.SingleButtonCallback, onNegative: MaterialDialog.SingleButtonCallback) {
        MaterialDialog.Builder(context)
                .title(title)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(onPositive)
                .onNegative(onNegative)
                .show()
    }

    /**
     * This overload registers no callback for No.
     */
    fun showYesNoDialog(context: Context, title: Int, onPositive: MaterialDialog.SingleButtonCallback) {
        MaterialDialog.Builder(context)
                .title(title)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(onPositive)
                .show()
    }
}
