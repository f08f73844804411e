/*
 * Maps each DateOperatorType preset to a display label and to concrete ranges: whole-day LocalDate
 * ranges, LocalDateTime ranges, and the range of the same length just before it, for comparisons.
 * Every range builder reads the clock on each call, so its results move as days pass. CUSTOM is
 * rejected because its bounds have to come from the caller.
 */
package com.melmeren.getresponse.extensions

import android.content.Context
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.DateOperator
import com.melmeren.getresponse.api.rest.models.DateTimeOperator
import com.melmeren.getresponse.models.DateOperatorType
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

/**
 * The when picks a string resource id, and run resolves it through the context, so the label
 * follows the app's current resources.
 */
fun DateOperatorType.getName(context: Context): String {
    return when(this) {
        DateOperatorType.ALL_TIME -> R.string.all_time
        DateOperatorType.LAST_30_DAYS -> R.string.last_30_days
        DateOperatorType.LAST_7_DAYS -> R.string.last_7_days
        DateOperatorType.YESTERDAY -> R.string.yesterday
        DateOperatorType.TODAY -> R.string.today
        DateOperatorType.CUSTOM -> R.string.custom_dates
    }.run {
        context.getString(this)
    }
}

/**
 * Both bounds are whole dates. For day D, LAST_7_DAYS gives D-7 through D-1 and LAST_30_DAYS gives
 * D-30 through D-1, so these presets leave out today.
 */
fun DateOperatorType.createDateOperator(allTimeStartDate: LocalDate? = null): DateOperator {
    val today = LocalDate.now()
    val yesterday = today.minusDays(1)
    return when (this) {
        DateOperatorType.TODAY -> DateOperator(today, today)
        DateOperatorType.YESTERDAY -> DateOperator(yesterday, yesterday)
        DateOperatorType.LAST_7_DAYS -> DateOperator(today.minusDays(7), yesterday)
        DateOperatorType.LAST_30_DAYS -> DateOperator(today.minusDays(30), yesterday)
        // With no start date, ALL_TIME begins at the epoch instant.
        DateOperatorType.ALL_TIME -> DateOperator(allTimeStartDate ?: LocalDate(0L), today)
        DateOperatorType.CUSTOM -> throw IllegalArgumentException("Custom range must specify date ranges")
    }
}

/**
 * withMillisOfDay(0) gives midnight of the current day. Most ranges end at that midnight, but
 * TODAY and ALL_TIME end at the current moment.
 */
fun DateOperatorType.createDateTimeOperator(allTimeStartDate: LocalDateTime? = null):
        DateTimeOperator {
    val now = LocalDateTime.now()
    val todayStart = now.withMillisOfDay(0)
    return when (this) {
        DateOperatorType.TODAY -> DateTimeOperator(todayStart, now)
        DateOperatorType.YESTERDAY -> DateTimeOperator(todayStart.minusDays(1), todayStart)
        DateOperatorType.LAST_7_DAYS -> DateTimeOperator(todayStart.minusDays(7), todayStart)
        DateOperatorType.LAST_30_DAYS -> DateTimeOperator(todayStart.minusDays(30), todayStart)
        DateOperatorType.ALL_TIME -> DateTimeOperator(
            allTimeStartDate?.withMillisOfDay(0) ?: LocalDateTime(0L),
            now
        )
        DateOperatorType.CUSTOM -> throw IllegalArgumentException("Custom range must specify date ranges")
    }
}

/**
 * Each preset is shifted back by its own length. TODAY compares against yesterday's midnight up to
 * this same time yesterday. LAST_7_DAYS compares against midnight of D-14 up to midnight of D-7.
 */
fun DateOperatorType.createPreviousPeriodOperator(): DateTimeOperator {
    val now = LocalDateTime.now()
    val todayStart = now.withMillisOfDay(0)
    return when (this) {
        DateOperatorType.TODAY -> DateTimeOperator(todayStart.minusDays(1), now.minusDays(1))
        DateOperatorType.YESTERDAY -> DateTimeOperator(
            todayStart.minusDays(2),
            todayStart.minusDays(1)
        )
        DateOperatorType.LAST_7_DAYS -> DateTimeOperator(
            todayStart.minusDays(14),
            todayStart.minusDays(7)
        )
        DateOperatorType.LAST_30_DAYS -> DateTimeOperator(
            todayStart.minusDays(60),
            todayStart.minusDays(30)
        )
        DateOperatorType.CUSTOM,
        DateOperatorType.ALL_TIME -> throw IllegalArgumentException("There is no previous period")
    }
}
