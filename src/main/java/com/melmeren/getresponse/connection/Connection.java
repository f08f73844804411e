/*
 * Main authenticated connection to the REST API. It picks the endpoint URL from shared settings,
 * builds an OkHttp transport with a bounded dispatcher, header interceptors and OAuth setup, and
 * registers an error logger on the endpoint. The package-private collaborator fields are filled by
 * Connection_ before initializeEndpoint calls these hooks. Parent login and domain live in the
 * single GetResponseInterceptor, so changing them affects every later request through this client.
 */
package com.melmeren.getresponse.connection;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.Endpoint;
import com.github.kubatatami.judonetworking.builders.BatchBuilder;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.transports.OkHttpTransportLayer;
import com.github.kubatatami.judonetworking.transports.TransportLayer;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.GetResponseRestController;
import com.melmeren.getresponse.api.rest.interceptors.GetResponseInterceptor;
import com.melmeren.getresponse.connection.errors.MainRestErrorLogger;
import com.melmeren.getresponse.connection.interceptors.TimeZoneInterceptor;
import com.melmeren.getresponse.connection.interceptors.UserAgentInterceptor;
import com.melmeren.getresponse.connection.oauth.GrOAuth;
import com.melmeren.getresponse.data.DataContainer;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class Connection extends BaseConnection<GetResponseRestApi> {

    Settings_ settings;
    SharedSettings_ sharedSettings;
    DataContainer data;
    GrOAuth oAuth;
    TimeZoneInterceptor timeZoneInterceptor;
    /**
     * Also handed to the error logger, so both use the same controller instance.
     */
    private GetResponseRestController restController = new GetResponseRestController();
    private GetResponseInterceptor grInterceptor = new GetResponseInterceptor();
    private UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor();
    /**
     * Both stay null until initializeEndpoint has run getTransportLayer and
     * setupCustomEndPointSettings.
     */
    private MainRestErrorLogger restErrorLogger;
    private OkHttpClient okHttpClient;

    /**
     * The stored API URL (written at login and by the debug server picker) when there is one.
     */
    @Override
    public String getEndpointUrl() {
        String apiUrl = sharedSettings.apiUrl().get();
        // An empty stored value falls back to the built-in default URL.
        return apiUrl.isEmpty() ? "https://api.getresponse.com/v3/" : apiUrl;
    }

    @Override
    protected ProtocolController getEndpointController() {
        return restController;
    }

    @Override
    protected TransportLayer getTransportLayer() {
        Dispatcher dispatcher = new Dispatcher();
        // OkHttp runs at most 10 requests at once and at most 4 to the same host; further calls
        // wait in its queue.
        dispatcher.setMaxRequests(10);
        dispatcher.setMaxRequestsPerHost(4);
        // timeZoneInterceptor must already be assigned here, since the builder rejects a null
        // interceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .followSslRedirects(true)
                .dispatcher(dispatcher)
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(timeZoneInterceptor)
                .addInterceptor(grInterceptor);
        // OAuth setup is applied to the builder before build, so whatever it adds becomes part of
        // the client.
        oAuth.prepareOkHttpToOAuth(builder);
        // Kept so that getOkHttpClient returns this same configured client.
        okHttpClient = builder.build();
        return new OkHttpTransportLayer(okHttpClient);
    }

    @Override
    protected void setupCustomEndPointSettings(Endpoint endpoint) {
        // Relies on context, which the subclass sets before initializeEndpoint.
        restErrorLogger = new MainRestErrorLogger(context, restController);
        endpoint.addErrorLogger(restErrorLogger);
    }

    @Override
    GetResponseRestApi getService(Endpoint endpoint) {
        return endpoint.getService(GetResponseRestApi.class);
    }

    public String getParentLogin() {
        return grInterceptor.getParentLogin();
    }

    public void setParentLogin(String parentLogin) {
        grInterceptor.setParentLogin(parentLogin);
    }

    public GetResponseInterceptor getGrInterceptor() {
        return grInterceptor;
    }

    public AsyncResult callInBatch(BatchBuilder<GetResponseRestApi> batch) {
        // Runs the calls added by the batch builder as one batch on the shared endpoint.
        return getEndpoint().callInBatch(GetResponseRestApi.class, batch);
    }

    /**
     * Re-reads the stored URL, points the live endpoint back at it and clears the parent login,
     * undoing setApiUrl and setParentLogin.
     */
    public void resetApiUrlAndParent() {
        setApiUrl(getEndpointUrl());
        grInterceptor.setParentLogin(null);
    }

    public void setDomain(String domain) {
        grInterceptor.setDomain(domain);
    }

    /**
     * Can differ from getEndpointUrl after setApiUrl has been called.
     */
    public String getCurrentEndpointUrl() {
        return getEndpoint().getUrl();
    }

    public MainRestErrorLogger getRestErrorLogger() {
        return restErrorLogger;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    @Override
    public void clearMemoryCache(int... groups) {
        super.clearMemoryCache(groups);
    }

    /**
     * Returns the same value as getCurrentEndpointUrl: the live endpoint URL.
     */
    public String getImageDomain() {
        return getEndpoint().getUrl();
    }
}
