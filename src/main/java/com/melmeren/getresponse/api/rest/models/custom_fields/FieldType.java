package com.melmeren.getresponse.api.rest.models.custom_fields;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.kubatatami.judonetworking.controllers.json.annotation.JsonDefaultEnum;

/**
 * How a custom field is filled in. Radio and select fields take values from a fixed list, and only
 * a multi select takes more than one.
 */
public enum FieldType {
    @JsonProperty("text")
    TEXT,
    @JsonProperty("radio")
    RADIO,
    @JsonProperty("single_select")
    SINGLE_SELECT,
    @JsonProperty("multi_select")
    MULTI_SELECT,
    /**
     * Any other type reads as UNKNOWN and is entered as free text.
     */
    @JsonDefaultEnum
    UNKNOWN;

    public boolean isSelectable() {
        return this == RADIO || this == SINGLE_SELECT || this == MULTI_SELECT;
    }

    public boolean isMultiSelectable() {
        return this == MULTI_SELECT;
    }
}
