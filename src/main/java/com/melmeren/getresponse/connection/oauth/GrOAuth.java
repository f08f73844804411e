/*
 * Supplies OAuth2 access tokens for the app's HTTP layer by filling in the token hooks of the
 * library's OkHttpOAuth2 transport. When the base class needs a token, doTokenRequest either
 * trades a stored login and password or trades the stored refresh token, both through an API built
 * by createApi. Both paths end in refreshTokenCallback, which on success stores the token, refresh
 * token and expiry in the base class and in settings. A success without a token, or an HTTP 401,
 * logs the user out and emits a reason on the logout observable. createApi reads connection and
 * context, so those must be set before it runs.
 */
package com.melmeren.getresponse.connection.oauth;

import android.content.Context;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.Endpoint;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.callbacks.DecoratorCallback;
import com.github.kubatatami.judonetworking.exceptions.HttpException;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.github.kubatatami.judonetworking.transports.OkHttpOAuth2;
import com.github.kubatatami.judonetworking.transports.OkHttpTransportLayer;
import com.github.kubatatami.judonetworking.utils.SecurityUtils;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.GetResponseRestController;
import com.melmeren.getresponse.api.rest.models.oauth.OAuthGrantType;
import com.melmeren.getresponse.api.rest.models.oauth.OAuthTokenResponse;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.connection.interceptors.UserAgentInterceptor;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.LoginManager_;
import com.melmeren.getresponse.utils.SharedSettings_;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GrOAuth extends OkHttpOAuth2 {

    /**
     * Emitted on the logout observable; logout picks MAGIC_LINK_EXPIRED only when the stored token
     * equals MAGIC_LINK_DUMMY_TOKEN_VALUE.
     */
    public enum LogOutReason { TOKEN_EXPIRED, MAGIC_LINK_EXPIRED }

    public static final String MAGIC_LINK_DUMMY_TOKEN_VALUE = "MagicLinkLink";

    protected Connection connection;

    protected Settings_ settings;

    protected SharedSettings_ sharedSettings;

    protected Context context;

    /**
     * Token type applied by the one-argument setOAuthToken.
     */
    private static final String TOKEN_TYPE = "Bearer";

    private static final String OAUTH2_CLIENT_ID = "YOUR_CLIENT_ID";

    private static final String OAUTH2_CLIENT_SECRET = "";

    /**
     * Built once by createApi and used for both the password and the refresh-token calls.
     */
    private GetResponseRestApi api;
    /**
     * A PublishSubject replays nothing, so subscribers only get logout reasons emitted after they
     * subscribe.
     */
    private PublishSubject<LogOutReason> logoutSubject;
    private UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor();
    private Endpoint endpoint;
    private Callback<OAuthTokenResponse> refreshTokenCallback;

    /**
     * Turns the relative expires-in seconds into an absolute epoch time in milliseconds, e.g.
     * expiresIn 3600 at now = 1,000,000 ms gives 1,000,000 + 3,600,000 = 4,600,000; a null
     * expiresIn yields 0.
     */
    public static long getTokenLifeTime(OAuthTokenResponse accessTokenInstance) {
        long tokenLifeTime = 0;
        if(accessTokenInstance.getExpiresIn() != null) {
            tokenLifeTime = System.currentTimeMillis() + accessTokenInstance.getExpiresIn() * 1000L;
        }
        return tokenLifeTime;
    }

    public GrOAuth() {
        logoutSubject = PublishSubject.create();
        // Built once here so the password path and the refresh-token path share the same success
        // and error handling.
        refreshTokenCallback = new Callback.Builder<OAuthTokenResponse>()
                .onSuccess(this::refreshTokenSuccess)
                .onError(this::refreshTokenError)
                .build();
    }

    /**
     * A successful response that carries no access token is treated as failed authentication and
     * ends the session.
     */
    private void refreshTokenSuccess(OAuthTokenResponse response) {
        if (response.getAccessToken() != null) {
            saveRefreshToken(response);
        }
        else {
            logout();
        }
    }

    /**
     * Only an HTTP 401 logs the user out; network errors and other status codes leave the stored
     * tokens in place so a later request can try again.
     */
    private void refreshTokenError(JudoException e) {
        if(e instanceof HttpException) {
            if(((HttpException)e).getCode() == 401) {
                logout();
            }
        }
    }

    void createApi() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(userAgentInterceptor);
        clientBuilder.addInterceptor(connection.getGrInterceptor());
        clientBuilder.addInterceptor(getAuthorizationInterceptor());
        OkHttpTransportLayer transportLayer = new OkHttpTransportLayer(clientBuilder.build());
        endpoint = Connection.createBaseRestEndpoint(connection.getEndpointUrl(), context, new GetResponseRestController(), transportLayer);
        api = endpoint.getService(GetResponseRestApi.class);
    }

    /**
     * Requests sent through this API carry HTTP Basic authorization built from the client id and
     * secret, not the user's bearer token.
     */
    private Interceptor getAuthorizationInterceptor() {
        return chain -> {
            Request request = chain.request();

            Request authenticatedRequest = request.newBuilder()
                    .addHeader("Authorization", SecurityUtils.getBasicAuthHeader(OAUTH2_CLIENT_ID,
                            OAUTH2_CLIENT_SECRET))
                    .build();
            return chain.proceed(authenticatedRequest);
        };
    }

    @Override
    protected AsyncResult doTokenRequest() {
        // Re-points the endpoint on every token request, because the connection's current URL can
        // differ from the one used when createApi built the endpoint.
        endpoint.setUrl(connection.getCurrentEndpointUrl());

        // The password grant wins whenever both a login and a password are stored; otherwise the
        // stored refresh token is used.
        if(!settings.login().get().isEmpty() && !settings.password().get().isEmpty()) {
            return callForRefreshTokenUsingPassword();
        }

        return callForRefreshToken();
    }

    private AsyncResult callForRefreshTokenUsingPassword() {
        // Wraps the shared callback and also clears the stored password on success, so later
        // refreshes take the refresh-token path.
        Callback<OAuthTokenResponse> callback = new DecoratorCallback.Builder<>(refreshTokenCallback)
                .onSuccess(accessToken -> settings.password().put(""))
                .build();

        return api.oAuthToken(OAuthGrantType.PASSWORD,
                settings.login().get(),
                settings.password().get(),
                OAUTH2_CLIENT_ID,
                callback);
    }

    private AsyncResult callForRefreshToken() {
        return api.oAuthRefreshToken(OAuthGrantType.REFRESH_TOKEN, settings.refreshToken().get(), refreshTokenCallback);
    }

    private void saveRefreshToken(final OAuthTokenResponse accessTokenInstance) {
        final long tokenLifeTime = getTokenLifeTime(accessTokenInstance);

        // The in-memory token is set before the values are persisted, so requests can use it right
        // away.
        setOAuthToken(accessTokenInstance.getTokenType(), accessTokenInstance.getAccessToken());

        settings.token().put(accessTokenInstance.getAccessToken());
        settings.refreshToken().put(accessTokenInstance.getRefreshToken());
        settings.tokenLifeTime().put(tokenLifeTime);
        setTokenLifeTime(tokenLifeTime);
    }

    /**
     * True once any token has been set through setOAuthToken, and false again after logout clears
     * it.
     */
    public boolean isAuthenticated() {
        return getAccessToken() != null;
    }

    private void logout() {
        // The reason is worked out from the stored token before LoginManager's logOut runs.
        boolean isMagicLink = settings.token().get().equals(MAGIC_LINK_DUMMY_TOKEN_VALUE);
        setOAuthToken(null, null);
        LoginManager_.getInstance_(context).logOut();
        logoutSubject.onNext(isMagicLink ? LogOutReason.MAGIC_LINK_EXPIRED : LogOutReason.TOKEN_EXPIRED);
    }

    @Override
    protected boolean canDoTokenRequest() {
        // Returns false when neither a refresh token nor a password is stored, since
        // doTokenRequest then has nothing to trade for a token.
        return !settings.refreshToken().get().isEmpty() || !settings.password().get().isEmpty();
    }

    public void setOAuthToken(String token) {
        setOAuthToken(TOKEN_TYPE, token);
    }

    public Observable<LogOutReason> getLogoutObservable() {
        return logoutSubject;
    }

}
