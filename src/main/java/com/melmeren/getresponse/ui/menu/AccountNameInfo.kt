/*
 * Holds the name and email shown in the menu's account header row.
 */
package com.melmeren.getresponse.ui.menu

data class AccountNameInfo(
    val name: String,
    val email: String
)
