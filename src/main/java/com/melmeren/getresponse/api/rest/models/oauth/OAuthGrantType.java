/*
 * Grant types for the OAuth token request, each mapped to its JSON string.
 */
package com.melmeren.getresponse.api.rest.models.oauth;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum OAuthGrantType {
    @JsonProperty("refresh_token")
    REFRESH_TOKEN,
    @JsonProperty("password")
    PASSWORD
}
