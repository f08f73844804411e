package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import org.joda.time.LocalDate;

/**
 * Days of the week, Monday first (the day-of-week checkboxes are indexed by ordinal). In JSON a
 * day is its English name, e.g. "Monday".
 */
public enum DayOfWeek {
    @JsonProperty("Monday")
    MONDAY,
    @JsonProperty("Tuesday")
    TUESDAY,
    @JsonProperty("Wednesday")
    WEDNESDAY,
    @JsonProperty("Thursday")
    THURSDAY,
    @JsonProperty("Friday")
    FRIDAY,
    @JsonProperty("Saturday")
    SATURDAY,
    @JsonProperty("Sunday")
    SUNDAY;

    /**
     * The days not in the given ones, in week order: {MONDAY, SUNDAY} gives TUESDAY to SATURDAY.
     */
    public static Set<DayOfWeek> getRestOfWeekDays(Collection<DayOfWeek> days) {
        Set<DayOfWeek> rest = EnumSet.allOf(DayOfWeek.class);
        rest.removeAll(days);
        return rest;
    }

    /**
     * Short name in the device language, e.g. "Mon".
     */
    public String getDayName() {
        return asDate().dayOfWeek().getAsShortText();
    }

    /**
     * Full name in the device language, e.g. "Monday".
     */
    public String getDayNameLong() {
        return asDate().dayOfWeek().getAsText();
    }

    private LocalDate asDate() {
        return new LocalDate(2020, 1, 6).plusDays(ordinal()); // 2020-01-06 was a Monday
    }
}
