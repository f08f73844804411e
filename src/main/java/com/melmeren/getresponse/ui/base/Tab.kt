package com.melmeren.getresponse.ui.base

/**
 * A selectable tab of a screen; analyticsName is the label sent with the tab's press event.
 */
interface Tab {
    val analyticsName: String
}
