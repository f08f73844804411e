/*
 * Lists the comparison a search rule applies, covering presence, text, numeric and date tests and
 * more. Jackson writes each one under its @JsonProperty name, and SearchCondition stores one as
 * its operator.
 */
package com.melmeren.getresponse.api.rest.models.contacts;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Enum containing all attributes that can be used as a search rule
 * operator.
 */
public enum Operator {

    @JsonProperty("not_exists")
    NOT_EXISTS,

    @JsonProperty("exists")
    EXISTS,

    @JsonProperty("is")
    IS,

    @JsonProperty("contains")
    CONTAINS,

    @JsonProperty("newsletter")
    NEWSLETTER,

    @JsonProperty("autoresponder")
    AUTORESPONDER,

    /**
     * The numeric constants have long names but are sent as short codes, so IS_GREATER_THAN
     * becomes "numeric_gt". This enum does not override toString, so toString gives the constant
     * name and not the JSON name.
     */
    @JsonProperty("numeric_gt")
    IS_GREATER_THAN,

    @JsonProperty("numeric_lt")
    IS_LESS_THAN,

    @JsonProperty("numeric_not_eq")
    IS_NOT_EQUAL_TO,

    @JsonProperty("numeric_lt_eq")
    IS_LESS_THAN_OR_EQUAL_TO,

    @JsonProperty("numeric_gt_eq")
    IS_GREATER_THAN_OR_EQUAL_TO,

    @JsonProperty("numeric_eq")
    IS_EQUAL_TO,

    @JsonProperty("date_to")
    DATE_TO,

    @JsonProperty("date_from")
    DATE_FROM,

    @JsonProperty("specific_date")
    SPECIFIC_DATE,

    @JsonProperty("custom")
    CUSTOM,

    @JsonProperty("is_not")
    IS_NOT,

    @JsonProperty("not_contains")
    NOT_CONTAINS,

    @JsonProperty("starts")
    STARTS,

    @JsonProperty("ends")
    ENDS,

    @JsonProperty("not_starts")
    NOT_STARTS,

    @JsonProperty("not_ends")
    NOT_ENDS,

    @JsonProperty("assigned")
    ASSIGNED,

    @JsonProperty("not_assigned")
    NOT_ASSIGNED;
}
