/*
 * Score operations, each mapped to its lowercase JSON string: delta, set, unset, add and subtract.
 */
package com.melmeren.getresponse.api.rest.models.score;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum Action {
    @JsonProperty("delta")
    DELTA,
    @JsonProperty("set")
    SET,
    @JsonProperty("unset")
    UNSET,
    @JsonProperty("add")
    ADD,
    @JsonProperty("subtract")
    SUBTRACT
}
