package com.melmeren.getresponse.api.rest.models.autofunnel

/**
 * Time frames of the autofunnel statistics. param is the value sent as query[timeFrame].
 */
enum class AutofunnelStatsPeriod(val param: String) {
    TODAY("today"),
    YESTERDAY("yesterday"),
    THIS_WEEK("this_week"),
    LAST_WEEK("last_week"),
    THIS_MONTH("this_month"),
    LAST_MONTH("last_month"),
    LAST_7_DAYS("last_7_days"),
    LAST_30_DAYS("last_30_days"),
    LAST_2_MONTHS("last_2_months"),
    YEARLY("yearly"),
    LAST_YEAR("last_year"),
    ALL_TIME("all_time")
}
