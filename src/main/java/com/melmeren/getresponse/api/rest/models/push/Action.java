/*
 * The add and delete actions, each mapped to its lowercase JSON string.
 */
package com.melmeren.getresponse.api.rest.models.push;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum Action {
    @JsonProperty("add")
    ADD,
    @JsonProperty("delete")
    DELETE
}
