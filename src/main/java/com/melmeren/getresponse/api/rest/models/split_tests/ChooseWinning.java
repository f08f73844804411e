/*
 * Whether the winning variant is chosen automatically or manually, mapped to JSON.
 */
package com.melmeren.getresponse.api.rest.models.split_tests;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum ChooseWinning {
    @JsonProperty("automatic")
    AUTOMATIC,
    @JsonProperty("manual")
    MANUAL
}
