/*
 * Lists the subscription-date windows a SearchSection can filter by, each written by Jackson under
 * its @JsonProperty name. This enum does not override toString, so toString gives the constant
 * name, such as LAST_7_DAYS.
 */
package com.melmeren.getresponse.api.rest.models.contacts;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Enum with subscription dates used to narrow search results.
 */
public enum SearchSubscriptionDate {

    @JsonProperty("today")
    TODAY,

    @JsonProperty("yesterday")
    YESTERDAY,

    @JsonProperty("last_7_days")
    LAST_7_DAYS,

    @JsonProperty("last_30_days")
    LAST_30_DAYS,

    @JsonProperty("this_week")
    THIS_WEEK,

    @JsonProperty("last_week")
    LAST_WEEK,

    @JsonProperty("this_month")
    THIS_MONTH,

    @JsonProperty("last_month")
    LAST_MONTH,

    @JsonProperty("last_2_months")
    LAST_2_MONTHS,

    /**
     * Every new SearchSection uses this value by default.
     */
    @JsonProperty("all_time")
    ALL_TIME,

    @JsonProperty("custom")
    CUSTOM;
}
