/*
 * Adds two summaries field by field, so summaries can be folded together with + starting from the
 * default instance; each Int sum wraps silently on overflow.
 */
@file:JvmName("StatisticsSummaryKt")

package com.melmeren.getresponse.api.rest.models.statistics

operator fun StatisticsSummary.plus(param: StatisticsSummary): StatisticsSummary {
    return StatisticsSummary(
            totalSubscribers = totalSubscribers + param.totalSubscribers,
            totalNewsletters = totalNewsletters + param.totalNewsletters,
            totalTriggers = totalTriggers + param.totalTriggers,
            totalLandingPages = totalLandingPages + param.totalLandingPages,
            totalWebforms = totalWebforms + param.totalWebforms
    )
}
