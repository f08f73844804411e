/*
 * The message part that differs between split test variants: content, subject, day, hour or sender
 * field. Each is mapped to a JSON string.
 */
package com.melmeren.getresponse.api.rest.models.split_tests;

import com.fasterxml.jackson.annotation.JsonProperty;

/***
 * Rodzaj zmiennego pola w teście partowanym
 */
public enum Type {
    @JsonProperty("content")
    CONTENT,
    @JsonProperty("subject")
    SUBJECT,
    @JsonProperty("day")
    DAY,
    @JsonProperty("hour")
    HOUR,
    @JsonProperty("from_field")
    FROM_FIELD
}
