/*
 * Common parent type for the rows an InfoCardView can show.
 */
package com.melmeren.getresponse.views

sealed class InfoCardRow
