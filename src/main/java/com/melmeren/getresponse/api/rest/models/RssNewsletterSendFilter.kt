/*
 * Lists the RSS newsletter send filters; Jackson maps each to the lowercase string in its
 * @JsonProperty.
 */
package com.melmeren.getresponse.api.rest.models

import com.fasterxml.jackson.annotation.JsonProperty

enum class RssNewsletterSendFilter {
    @field:JsonProperty("recent") RECENT,
    @field:JsonProperty("engaged") ENGAGED,
    @field:JsonProperty("shared") SHARED,
    @field:JsonProperty("commented") COMMENTED
}
