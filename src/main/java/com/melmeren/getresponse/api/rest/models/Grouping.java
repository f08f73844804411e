package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class represents grouping of results by time period.
 */
public enum Grouping {
    /**
     * Total grouping.
     */
    @JsonProperty("total")
    TOTAL,
    /**
     * Hourly grouping.
     */
    @JsonProperty("hour")
    HOURLY,
    /**
     * Daily grouping.
     */
    @JsonProperty("day")
    DAILY,
    /**
     * Monthly grouping.
     */
    @JsonProperty("month")
    MONTHLY;

    @Override
    public String toString() {
        try {
            // Returns the JSON name instead of the constant name, so HOURLY prints "hour" and
            // matches the wire value.
            return getClass().getField(name()).getAnnotation(JsonProperty.class).value();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return super.toString();
        }

    }
}
