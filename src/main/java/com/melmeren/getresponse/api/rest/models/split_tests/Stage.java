/*
 * Stages of a split test, each mapped to its snake_case JSON string. The sequence runs through
 * queueing, sampling, choosing and sending the winner. Three canceled values name the stage at
 * which a test was canceled, and there are separate incomplete and finished values.
 */
package com.melmeren.getresponse.api.rest.models.split_tests;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum Stage {
    @JsonProperty("queued") QUEUED,
    @JsonProperty("schedule_sampling") SCHEDULE_SAMPLING,
    @JsonProperty("evaluate_sampling") EVALUATE_SAMPLING,
    @JsonProperty("choose_winning") CHOOSE_WINNING,
    @JsonProperty("schedule_winning") SCHEDULE_WINNING,
    @JsonProperty("send_winning") SEND_WINNING,
    @JsonProperty("canceled_queued") CANCELED_QUEUED,
    @JsonProperty("canceled_sampling") CANCELED_SAMPLING,
    @JsonProperty("canceled_winning") CANCELED_WINNING,
    @JsonProperty("incomplete") INCOMPLETE,
    @JsonProperty("finished") FINISHED
}
