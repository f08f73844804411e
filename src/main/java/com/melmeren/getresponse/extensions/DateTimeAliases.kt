/*
 * Formats a LocalDateTime as created-on text through DateUtils.
 */
package com.melmeren.getresponse.extensions

import android.content.Context
import com.melmeren.getresponse.utils.ui.DateUtils
import org.joda.time.LocalDateTime

fun LocalDateTime.displayWithText(context: Context): String = DateUtils.getCreatedOnString(context, this)
