package com.melmeren.getresponse.api.rest.models.contacts;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Enum with possible subscription method values used as a method argument
 * for the SearchCondition object.
 */
public enum SubscriptionMethod {
    @JsonProperty("landing_page")
    LANDING_PAGE,

    /**
     * Passing this to the SearchCondition method constructor also sets webformType to webformsv2.
     */
    @JsonProperty("webform")
    WEBFORM,

    @JsonProperty("import")
    IMPORT;

    public String toString() {
        try {
            return getClass().getField(name()).getAnnotation(JsonProperty.class).value();
        } catch (NoSuchFieldException e) {
            return "";
        }
    };
}
