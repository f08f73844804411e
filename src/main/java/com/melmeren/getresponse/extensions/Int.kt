/*
 * Maps engagement scores to label resources and formats Ints using the default locale.
 */
package com.melmeren.getresponse.extensions

import com.melmeren.getresponse.R
import java.text.NumberFormat

/**
 * Null, or any value outside 1 to 5, gives not-enough-data.
 */
fun Int?.engagementTextRes(): Int = when (this) {
    1 -> R.string.unengaged
    2 -> R.string.risk
    3 -> R.string.neutral
    4 -> R.string.engaged
    5 -> R.string.highly_engaged
    else -> R.string.not_enough_data
}

fun Int.toDefaultFormat(): String = NumberFormat.getInstance().format(this)
