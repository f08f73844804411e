package com.melmeren.getresponse.api.rest.models.account

/**
 * Logins of the parent accounts a sub-user may work in (accounts/parents). Empty for a main user.
 */
data class Parents(val parents: List<String> = emptyList())
