/*
 * Declares seven parameterless Boolean queries, one per account feature area; implementations
 * supply every answer.
 */
package com.melmeren.getresponse.data.settings

interface AccountActivitySettings {
    fun contactsEnabled(): Boolean
    fun newslettersEnabled(): Boolean
    fun autorespondersEnabled(): Boolean
    fun formsEnabled(): Boolean
    fun landingPagesEnabled(): Boolean
    fun automationEnabled(): Boolean
    fun webinarsEnabled(): Boolean
}
