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
            return ActivityType.class.getField(this.name()).getAnnotation(JsonProperty.class).value();
        } catch (NoSuchFieldException e) {
            return "";
        }
    }

}
