/*
 * Declares token requests to the token path: a grant carrying username, password and client id,
 * and a refresh carrying a refresh token. Each has a callback form and an RxJava Single form
 * wrapping the response in RxRequestStatus. All four share request id 14 and post JSON fields
 * named by their @Post values. No API-key annotation is present, unlike most sibling interfaces.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.adapters.RxRequestStatus;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController.JsonPost;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Post;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.melmeren.getresponse.api.rest.models.oauth.OAuthGrantType;
import com.melmeren.getresponse.api.rest.models.oauth.OAuthTokenResponse;

import io.reactivex.Single;

public interface OAuthRestApi {

    /**
     * grantType is passed in rather than fixed, so the caller chooses the value that matches the
     * username and password fields sent with it.
     */
    @RequestMethod(id = 14)
    @Rest("token")
    @JsonPost
    AsyncResult oAuthToken(
            @Post("grant_type") OAuthGrantType grantType,
            @Post("username") String username,
            @Post("password") String password,
            @Post("client_id") String clientId,
            Callback<OAuthTokenResponse> handler);

    @RequestMethod(id = 14)
    @Rest("token")
    @JsonPost
    Single<RxRequestStatus<OAuthTokenResponse>> oAuthToken(
            @Post("grant_type") OAuthGrantType grantType,
            @Post("username") String username,
            @Post("password") String password,
            @Post("client_id") String clientId);

    /**
     * Posts only grant_type and refresh_token; the caller supplies the grant type that goes with a
     * refresh.
     */
    @RequestMethod(id = 14)
    @Rest("token")
    @JsonPost
    AsyncResult oAuthRefreshToken(
            @Post("grant_type") OAuthGrantType grantType,
            @Post("refresh_token") String refreshToken,
            Callback<OAuthTokenResponse> handler);

    @RequestMethod(id = 14)
    @Rest("token")
    @JsonPost
    Single<RxRequestStatus<OAuthTokenResponse>> oAuthRefreshToken(
            @Post("grant_type") OAuthGrantType grantType,
            @Post("refresh_token") String refreshToken);

}
