/*
 * Names the operator family of a search rule, which SearchCondition stores as operatorType.
 * toString returns the @JsonProperty value found by reflection, so DATE_OPERATOR prints
 * "date_operator".
 */
package com.melmeren.getresponse.api.rest.models.contacts;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum OperatorType {

    @JsonProperty("string_operator_list")
    STRING_LIST_OPERATOR,

    @JsonProperty("string_operator")
    STRING_OPERATOR,

    @JsonProperty("date_operator")
    DATE_OPERATOR,

    @JsonProperty("numeric_operator")
    NUMERIC_OPERATOR,

    @JsonProperty("message_operator")
    MESSAGE_OPERATOR;

    public String toString() {
        try {
            return getClass().getField(name()).getAnnotation(JsonProperty.class).value();
        } catch (NoSuchFieldException e) {
            return "";
        }
    };
}
