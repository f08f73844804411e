package com.melmeren.getresponse.api.rest.models.custom_fields;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.kubatatami.judonetworking.controllers.json.annotation.JsonDefaultEnum;

/**
 * The kind of value a custom field holds.
 */
public enum ValueType {
    @JsonProperty("string")
    STRING,
    @JsonProperty("number")
    NUMBER,
    @JsonProperty("date")
    DATE,
    @JsonProperty("datetime")
    DATETIME,
    @JsonProperty("phone")
    PHONE,
    @JsonProperty("url")
    URL,
    /**
     * Any other value type reads as UNKNOWN.
     */
    @JsonDefaultEnum
    UNKNOWN
}
