/*
 * The metric used to pick a winning variant, opens or clicks.
 */
package com.melmeren.getresponse.api.rest.models.split_tests;

import com.fasterxml.jackson.annotation.JsonProperty;

/***
 * Kryteria maksymalizacji
 */
public enum WinningCriteria {
    @JsonProperty("open") OPEN,
    @JsonProperty("click") CLICK
}
