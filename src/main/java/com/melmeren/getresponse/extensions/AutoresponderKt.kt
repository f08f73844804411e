/*
 * Builds a readable schedule summary for an Autoresponder: the send-type phrase, a comma, then the
 * weekdays it sends on, worked out from the excluded days in its send settings. getStatusText
 * drives this and calls the private getTypeText for the first part.
 */
@file:JvmName("AutoresponderKt")

package com.melmeren.getresponse.extensions

import android.content.Context
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Autoresponder
import com.melmeren.getresponse.api.rest.models.DayOfWeek

fun Autoresponder.getStatusText(context: Context): String {
    var result = getTypeText(context) + context.getString(R.string.comma)
    // Sorting by ordinal keeps the listed days in enum order, whatever order the settings hold
    // them in.
    val daysOfWeek = sendSettings.excludedDaysOfWeek.sortedBy { it.ordinal }
    if (daysOfWeek.isEmpty()) {
        result += context.getString(R.string.every_day_of_the_week)
    } else if (daysOfWeek.size > 3) {
        DayOfWeek.getRestOfWeekDays(daysOfWeek).forEach {
            result += it.getDayName() + context.getString(R.string.comma)
        }
        // Drops the trailing separator left after the last appended day.
        result = result.substring(0, result.length - context.getString(R.string.comma).length)
    } else {
        result += context.getString(R.string.except) + " "
        daysOfWeek.forEach {
            result += it.getDayName() + context.getString(R.string.comma)
        }
        result = result.substring(0, result.length - context.getString(R.string.comma).length)
    }
    return result
}

private fun Autoresponder.getTypeText(context: Context): String {
    val type = sendSettings.type ?: return ""
    return when (type) {
        // The !! throws if a DELAY or CUSTOM setting lacks its hour value.
        Autoresponder.SendSettings.Type.DELAY -> context.getString(R.string.send_with_delay_of, sendSettings.delayInHours!!.toString())
        Autoresponder.SendSettings.Type.SIGNUP -> context.getString(R.string.send_same_time_signed_up)
        Autoresponder.SendSettings.Type.IMMEDIATELY -> context.getString(R.string.send_immediately)
        Autoresponder.SendSettings.Type.CUSTOM -> context.getString(R.string.send_at_, sendSettings.sendAtHour!!.toString())
    } ?: ""
}
