/*
 * Holds five account totals, each defaulting to zero, so a fresh instance acts as an empty sum.
 */
package com.melmeren.getresponse.api.rest.models.statistics

data class StatisticsSummary(
        val totalSubscribers: Int = 0,
        val totalNewsletters: Int = 0,
        val totalTriggers: Int = 0,
        val totalLandingPages: Int = 0,
        val totalWebforms: Int = 0
)
