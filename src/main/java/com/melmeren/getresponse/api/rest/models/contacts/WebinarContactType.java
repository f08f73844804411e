/*
 * Five webinar contact-type values, which Jackson serializes under their lowercase @JsonProperty
 * names. toString gives the constant name.
 */
package com.melmeren.getresponse.api.rest.models.contacts;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum WebinarContactType {

    @JsonProperty("registrant")
    REGISTRANT,

    @JsonProperty("all")
    ALL,

    @JsonProperty("presenter")
    PRESENTER,

    @JsonProperty("host")
    HOST,

    @JsonProperty("listener")
    LISTENER;
}
