/*
 * Where a score came from, mapped to JSON strings. USER also carries the library's JsonDefaultEnum
 * annotation.
 */
package com.melmeren.getresponse.api.rest.models.score;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.kubatatami.judonetworking.controllers.json.annotation.JsonDefaultEnum;

public enum Origin {
    @JsonProperty("user")
    @JsonDefaultEnum
    USER,
    @JsonProperty("automation")
    AUTOMATION,
    @JsonProperty("copy")
    COPY
}
