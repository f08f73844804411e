// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): OAuth 2 for an OkHttp client.
// prepareOkHttpToOAuth adds a network interceptor that sends "Authorization: <type> <token>" and,
// when there is no token or its lifetime (epoch ms, setTokenLifeTime) is over, first gets a new one,
// and an authenticator that does the same on a 401 and retries the request once. Getting a token
// means calling the subclass's doTokenRequest() (which makes the token call and then
// setOAuthToken) and waiting until that call has been delivered; canDoTokenRequest() says whether
// it is worth trying. Written from the app's callers.
package com.github.kubatatami.judonetworking.transports;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.Request;

import okhttp3.OkHttpClient;

public abstract class OkHttpOAuth2 {

    private static final long TOKEN_REQUEST_WAIT = 60000;

    private volatile String tokenType;
    private volatile String accessToken;
    private volatile long tokenLifeTime;

    protected abstract AsyncResult doTokenRequest();

    protected boolean canDoTokenRequest() {
        return true;
    }

    public void setOAuthToken(String tokenType, String accessToken) {
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setTokenLifeTime(long tokenLifeTime) {
        this.tokenLifeTime = tokenLifeTime;
    }

    private String authorization() {
        String token = accessToken;
        return token != null ? (tokenType != null ? tokenType : "Bearer") + " " + token : null;
    }

    private boolean expired() {
        return accessToken == null || (tokenLifeTime > 0 && System.currentTimeMillis() >= tokenLifeTime);
    }

    private okhttp3.Request authorize(okhttp3.Request request) {
        String authorization = authorization();
        return authorization != null ? request.newBuilder().header("Authorization", authorization).build() : request;
    }

    /**
     * Gets a new token unless another thread already replaced the one seen (seenAuthorization).
     */
    private synchronized void refreshToken(String seenAuthorization) {
        String current = authorization();
        if (current != null ? !current.equals(seenAuthorization) : seenAuthorization != null) {
            return;
        }
        AsyncResult result = doTokenRequest();
        if (result instanceof Request) {
            try {
                ((Request) result).await(TOKEN_REQUEST_WAIT);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void prepareOkHttpToOAuth(OkHttpClient.Builder builder) {
        builder.addNetworkInterceptor(chain -> {
            if (expired() && canDoTokenRequest()) {
                refreshToken(authorization());
            }
            return chain.proceed(authorize(chain.request()));
        });
        builder.authenticator((route, response) -> {
            if (response.priorResponse() != null || !canDoTokenRequest()) {
                return null;
            }
            okhttp3.Response sent = response.networkResponse() != null ? response.networkResponse() : response;
            refreshToken(sent.request().header("Authorization"));
            return accessToken != null ? authorize(response.request()) : null;
        });
    }
}
