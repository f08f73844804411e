/*
 * Thank-you kinds mapped to JSON strings default, stay_on_page and custom_url; UNKNOWN carries the
 * default-enum annotation.
 */
package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.kubatatami.judonetworking.controllers.json.annotation.JsonDefaultEnum;

public enum ThankYouType {

    @JsonProperty("default")
    DEFAULT,
    @JsonProperty("stay_on_page")
    STAY_ON_PAGE,
    @JsonProperty("custom_url")
    CUSTOM_URL,
    @JsonDefaultEnum
    UNKNOWN
}
