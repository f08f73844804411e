/*
 * Extension helpers on Activity that hide or show the soft keyboard for whichever view has focus;
 * both do nothing when no view is focused, and hideKeyboard can clear that focus first.
 */
package com.melmeren.getresponse.extensions

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

fun Activity.hideKeyboard(unFocus: Boolean = false) {
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val view = currentFocus
    if (view != null) {
        if (unFocus) view.clearFocus()
        inputManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

fun Activity.showKeyboard() {
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val view = currentFocus
    if (view != null) {
        inputManager.showSoftInput(view, 0)
    }
}
