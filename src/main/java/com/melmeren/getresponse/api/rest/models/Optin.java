/*
 * Opt-in mode as JSON strings single or double; UNKNOWN carries the default-enum annotation.
 */
package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.kubatatami.judonetworking.controllers.json.annotation.JsonDefaultEnum;

public enum Optin {
    @JsonProperty("single")
    SINGLE,
    @JsonProperty("double")
    DOUBLE,
    @JsonDefaultEnum
    UNKNOWN;
}
