/*
 * Pairs a dropdown entry's displayed title with the action its selection runs.
 */
package com.melmeren.getresponse.extensions

data class ToolbarTitleItem(
        val title: String,
        val onClick: () -> Unit
)
