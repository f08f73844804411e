package com.melmeren.getresponse.api.rest.models.contacts;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Enum containing possible values for the logic operators which directs
 * how either rule groups or search rules within group are evaluated.
 * Possible values: {@code or} and {@code and}.
 */
public enum LogicOperator {
    @JsonProperty("or")
    OR,

    @JsonProperty("and")
    AND;

    /**
     * Gives the serialized name from the JsonProperty annotation, so AND prints as and instead of
     * the Java name.
     */
    public String toString() {
        try {
            return getClass().getField(name()).getAnnotation(JsonProperty.class).value();
        } catch (NoSuchFieldException e) {
            return "";
        }
    };
}
