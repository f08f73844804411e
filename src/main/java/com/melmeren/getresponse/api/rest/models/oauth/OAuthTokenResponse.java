package com.melmeren.getresponse.api.rest.models.oauth;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Response of the OAuth token endpoint (password and refresh-token grants). expiresIn is in
 * seconds and may be missing. apiEndPoint, when set, is the base URL (without "/v3/") the
 * account must use.
 */
public class OAuthTokenResponse implements Serializable {

    private static final long serialVersionUID = 1027416190567310462L;

    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("token_type")
    private String tokenType;

    @JsonProperty("expires_in")
    private Long expiresIn;

    @JsonProperty("refresh_token")
    private String refreshToken;

    private String apiEndPoint;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getApiEndPoint() {
        return apiEndPoint;
    }
}
