/*
 * Whether a split test is active, as the JSON strings "active" and "inactive".
 */
package com.melmeren.getresponse.api.rest.models.split_tests;

import com.fasterxml.jackson.annotation.JsonProperty;

/***
 * Status partowanego testu
 */
public enum Status {
    @JsonProperty("active")
    ACTIVE,
    @JsonProperty("inactive")
    INACTIVE
}
