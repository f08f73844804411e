/*
 * Builds a multi-line summary of one send's statistics, one localized line per counter: sent,
 * opens, clicks, goals, bounces, complaints and unsubscribes.
 */
@file:JvmName("SendStatisticsKt")

package com.melmeren.getresponse.extensions

import android.content.Context
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.SendStatistics

fun List<SendStatistics>.createStatsMessage(context: Context): String{
    // Only the first element is read; an empty list falls back to a default SendStatistics.
    val sendStatistics = if(isNotEmpty()) get(0) else SendStatistics()
    // Each line, the last one included, ends with a newline.
    return context.getString(R.string.sent_, sendStatistics.sent)+"\n"+
        context.getString(R.string.opened_, sendStatistics.uniqueOpened) + "\n" +
        context.getString(R.string.clicked_, sendStatistics.uniqueClicked) + "\n" +
        context.getString(R.string.goals_, sendStatistics.uniqueGoals)+"\n"+
        context.getString(R.string.bounced_, sendStatistics.bounced)+"\n"+
        context.getString(R.string.complaints_, sendStatistics.complaints)+"\n"+
        context.getString(R.string.unsubscribed_, sendStatistics.unsubscribed)+"\n"
}
