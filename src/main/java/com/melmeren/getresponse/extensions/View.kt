package com.melmeren.getresponse.extensions

import android.view.View
import android.view.ViewGroup

/**
 * true hides the view without keeping its space (GONE); false shows it.
 */
fun View.setGone(gone: Boolean) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

/**
 * true hides the view but keeps its space (INVISIBLE); false shows it.
 */
fun View.setInvisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

/**
 * Does nothing when the view has no parent.
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
