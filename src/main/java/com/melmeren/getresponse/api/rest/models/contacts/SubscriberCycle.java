/*
 * Lists the subscriber-cycle values a SearchSection can filter by, and a new section holds both.
 * toString returns the @JsonProperty value found by reflection, for example
 * "receiving_autoresponder".
 */
package com.melmeren.getresponse.api.rest.models.contacts;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Enum with possible values for the subscribers cycle option.
 */
public enum SubscriberCycle {
    @JsonProperty("receiving_autoresponder")
    RECEIVING_AUTORESPONDER,

    @JsonProperty("not_receiving_autoresponder")
    NOT_RECEIVING_AUTORESPONDER;

    public String toString() {
        try {
            return getClass().getField(name()).getAnnotation(JsonProperty.class).value();
        } catch (NoSuchFieldException e) {
            return "";
        }
    };
}
