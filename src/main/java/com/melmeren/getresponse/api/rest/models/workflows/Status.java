/*
 * Workflow status enum whose three constants bind to the lowercase JSON strings "active",
 * "inactive" and "incomplete".
 */
package com.melmeren.getresponse.api.rest.models.workflows;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum Status {
    @JsonProperty("active")
    ACTIVE,
    @JsonProperty("inactive")
    INACTIVE,
    @JsonProperty("incomplete")
    INCOMPLETE
}
