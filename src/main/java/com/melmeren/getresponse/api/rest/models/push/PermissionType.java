/*
 * Permission kinds whose JSON names match the JSON keys of the flags in PushPermission.
 */
package com.melmeren.getresponse.api.rest.models.push;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum PermissionType {

    @JsonProperty("send_message_stats")
    SEND_MESSAGE_STATS,
    @JsonProperty("daily_subscription_stats")
    DAILY_SUBSCRIPTION_STATS,
    @JsonProperty("marketing")
    MARKETING
}
