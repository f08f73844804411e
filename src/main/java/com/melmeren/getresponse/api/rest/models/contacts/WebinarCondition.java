/*
 * Two webinar condition values, which Jackson serializes under their @JsonProperty names.
 */
package com.melmeren.getresponse.api.rest.models.contacts;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum WebinarCondition {

    @JsonProperty("participated")
    PARTICIPATED,

    @JsonProperty("not_participated")
    NOT_PARTICIPATED;
}
