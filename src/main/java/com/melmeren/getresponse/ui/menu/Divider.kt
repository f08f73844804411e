/*
 * Marker object that the menu adapter renders as a divider row.
 */
package com.melmeren.getresponse.ui.menu

object Divider
