/*
 * Date range choices, from all time down to a custom range.
 */
package com.melmeren.getresponse.models

enum class DateOperatorType {
    ALL_TIME, LAST_30_DAYS, LAST_7_DAYS, YESTERDAY, TODAY, CUSTOM
}
