/*
 * Enabled or disabled state as JSON strings; DISABLED also carries the default-enum annotation.
 */
package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.kubatatami.judonetworking.controllers.json.annotation.JsonDefaultEnum;

public enum Status {
    @JsonProperty("enabled")
    ENABLED,
    @JsonProperty("disabled")
    @JsonDefaultEnum
    DISABLED
}
