/*
 * Holds the data for one labelled row of an info card.
 */
package com.melmeren.getresponse.views

data class InfoCardItem(val title: Int, val description: String, val secondaryDescription: String? = null) : InfoCardRow()
