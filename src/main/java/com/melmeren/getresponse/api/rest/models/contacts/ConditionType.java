/*
 * Lists the condition kinds a search rule can test. Jackson reads and writes each one by its
 * @JsonProperty name, and SearchCondition stores one as its conditionType.
 */
package com.melmeren.getresponse.api.rest.models.contacts;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum ConditionType {

    @JsonProperty("tag")
    TAG,

    @JsonProperty("geo")
    GEO,

    @JsonProperty("name")
    NAME,

    @JsonProperty("email")
    EMAIL,

    @JsonProperty("opened")
    OPENED,

    @JsonProperty("clicked")
    CLICKED,

    @JsonProperty("subscription_method")
    SUBSCRIPTION_METHOD,

    @JsonProperty("subscription_date")
    SUBSCRIPTION_DATE,

    @JsonProperty("engagement_score")
    ENGAGEMENT_SCORE,

    @JsonProperty("score")
    SCORE,

    @JsonProperty("webinar")
    WEBINAR,

    @JsonProperty("custom")
    CUSTOM_FIELD;

    public String toString() {
        try {
            return getClass().getField(name()).getAnnotation(JsonProperty.class).value();
        } catch (NoSuchFieldException e) {
            return "";
        }
    };
}
