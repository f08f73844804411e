/*
 * Lists the RSS newsletter send frequencies; Jackson maps each to the lowercase string in its
 * @JsonProperty.
 */
package com.melmeren.getresponse.api.rest.models

import com.fasterxml.jackson.annotation.JsonProperty

enum class RssNewsletterSendFrequency {
    @field:JsonProperty("asap") ASAP,
    @field:JsonProperty("daily") DAILY,
    @field:JsonProperty("weekly") WEEKLY,
    @field:JsonProperty("monthly") MONTHLY
}
