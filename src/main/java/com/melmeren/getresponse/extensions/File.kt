/*
 * Returns the file's whole content as single-line Base64 text.
 */
package com.melmeren.getresponse.extensions

import android.util.Base64
import java.io.File

fun File.readBase64Content(): String = Base64.encodeToString(readBytes(), Base64.NO_WRAP)
