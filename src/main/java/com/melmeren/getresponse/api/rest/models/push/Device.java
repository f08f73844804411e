/*
 * Device platforms, each written to and read from JSON as a lowercase string.
 */
package com.melmeren.getresponse.api.rest.models.push;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum Device {
    @JsonProperty("ios")
    IOS,
    @JsonProperty("android")
    ANDROID
}
