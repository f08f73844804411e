/*
 * Shows an error message as a long-duration Toasty error toast, with the icon disabled.
 */
@file:JvmName("ErrorHandlerRepositoryKt")

package com.melmeren.getresponse.repository

import android.app.Activity
import android.widget.Toast
import es.dmoral.toasty.Toasty

internal fun displayToast(activity: Activity, errorMessage: String) {
    Toasty.error(activity, errorMessage, Toast.LENGTH_LONG, false).show()
}
