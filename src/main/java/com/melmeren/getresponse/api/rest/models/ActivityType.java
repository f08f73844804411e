/*
 * Lists the activity kinds with their JSON names; UNKNOWN is marked @JsonDefaultEnum, and toString
 * returns the JSON name.
 */
package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.kubatatami.judonetworking.controllers.json.annotation.JsonDefaultEnum;

public enum ActivityType {

    @JsonProperty("send")
    SEND,
    @JsonProperty("open")
    OPEN,
    @JsonProperty("click")
    CLICK,
    @JsonProperty("goal")
    GOAL,
    @JsonDefaultEnum
    UNKNOWN;

    @Override
    public String toString() {
        try {
            // Reads the @JsonProperty on the constant's own field, so OPEN gives "open"; UNKNOWN
            // has no such annotation and yields an empty string.
            JsonProperty property = ActivityType.class.getField(this.name()).getAnnotation(JsonProperty.class);
            return property != null ? property.value() : "";
        } catch (NoSuchFieldException e) {
            return "";
        }
    }

}
