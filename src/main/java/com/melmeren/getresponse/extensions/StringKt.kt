/*
 * Parses a color string, returning 0 (transparent) when it cannot be parsed.
 */
package com.melmeren.getresponse.extensions

import android.graphics.Color

fun String.parseColor(): Int = try {
    Color.parseColor(this)
}catch (e: IllegalArgumentException){
    0
}
