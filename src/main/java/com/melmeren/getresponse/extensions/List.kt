/*
 * Filters newsletters by scheduled or delivered state, then picks the scheduled one with the
 * earliest sendOn or the delivered one with the latest.
 */
package com.melmeren.getresponse.extensions

import com.melmeren.getresponse.api.rest.models.Newsletter

fun List<Newsletter>.filterScheduledOnly(): List<Newsletter> {
    return this.filter { it.isScheduled }
}

fun List<Newsletter>.filterDeliveredOnly(): List<Newsletter> {
    return this.filter { it.isDelivered }
}

/**
 * Returns null when nothing is scheduled.
 */
fun List<Newsletter>.getFirstScheduled(): Newsletter? {
    val scheduled = filterScheduledOnly()
    return scheduled.minByOrNull { it.sendOn }
}

fun List<Newsletter>.getLastDelivered(): Newsletter? {
    val delivered = filterDeliveredOnly()
    return delivered.maxByOrNull { it.sendOn }
}
