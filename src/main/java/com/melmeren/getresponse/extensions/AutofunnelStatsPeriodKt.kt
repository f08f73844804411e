/*
 * Gives the string resource label for each AutofunnelStatsPeriod value.
 */
package com.melmeren.getresponse.extensions

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.autofunnel.AutofunnelStatsPeriod

/**
 * The when has no else branch, so it must cover every enum constant; adding a period to the enum
 * will not compile until a label is added here.
 */
fun AutofunnelStatsPeriod.text(): Int = when (this) {
    AutofunnelStatsPeriod.TODAY -> R.string.today
    AutofunnelStatsPeriod.YESTERDAY -> R.string.yesterday
    AutofunnelStatsPeriod.THIS_WEEK -> R.string.this_week
    AutofunnelStatsPeriod.LAST_WEEK -> R.string.last_week
    AutofunnelStatsPeriod.THIS_MONTH -> R.string.this_month
    AutofunnelStatsPeriod.LAST_MONTH -> R.string.last_month
    AutofunnelStatsPeriod.LAST_7_DAYS -> R.string.last_7_days
    AutofunnelStatsPeriod.LAST_30_DAYS -> R.string.last_30_days
    AutofunnelStatsPeriod.LAST_2_MONTHS -> R.string.last_2_month
    AutofunnelStatsPeriod.YEARLY -> R.string.yearly
    AutofunnelStatsPeriod.LAST_YEAR -> R.string.last_year
    AutofunnelStatsPeriod.ALL_TIME -> R.string.all_time
}
