/*
 * Kinds of value a filter condition can take, including ranges and lists.
 */
package com.melmeren.getresponse.models.filters;

public enum ConditionValueType {
    NONE,
    URL,
    PHONE,
    TEXT,
    NUMBER,
    DATE,
    DATE_RANGE,
    DATETIME,
    DATETIME_RANGE,
    LIST
}
