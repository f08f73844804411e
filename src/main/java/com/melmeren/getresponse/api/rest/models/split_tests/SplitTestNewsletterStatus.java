/*
 * Outcome of one split test variant. CHOSEN is the value SplitTestNewsletter.isWinner checks for.
 */
package com.melmeren.getresponse.api.rest.models.split_tests;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum SplitTestNewsletterStatus {
    @JsonProperty("sampled") SAMPLED,
    @JsonProperty("chosen") CHOSEN,
    @JsonProperty("rejected") REJECTED
}
