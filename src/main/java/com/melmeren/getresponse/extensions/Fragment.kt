package com.melmeren.getresponse.extensions

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/** Show the DialogFragment now unless a fragment with the given tag is already in the child FragmentManager */
fun Fragment.showDialogNow(
    fragment: DialogFragment,
    tag: String = "dialog",
    injector: (Bundle) -> Unit = {}
) {
    // Check to see if the fragment is already showing.
    val dialogFragment = childFragmentManager.findFragmentByTag(tag)
    // If the tag is already present, nothing is shown and the injector is not called.
    if (dialogFragment == null) {
        // Pass the arguments to the injector, creating them if missing
        val arguments = fragment.arguments?.run {
            injector(this@run)
            fragment.arguments
        } ?: Bundle().run {
            injector(this@run)
            this@run
        }
        fragment.arguments = arguments
        fragment.showNow(childFragmentManager, tag)
    }
}
