/*
 * Holds the data for a heading row of an info card.
 */
package com.melmeren.getresponse.views

data class InfoCardTitle(val title: Int) : InfoCardRow()
