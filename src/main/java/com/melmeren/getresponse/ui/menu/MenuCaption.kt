/*
 * Wraps a string resource id that the menu shows as a caption row.
 */
package com.melmeren.getresponse.ui.menu

import androidx.annotation.StringRes

data class MenuCaption(
    @StringRes
    val textRes: Int
)
