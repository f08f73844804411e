/*
 * Connection variant whose requests carry an anonymous Authorization header instead of the OAuth
 * setup that Connection uses. It reuses the endpoint URL of the Connection held in its connection
 * field, so that field must be assigned before initializeEndpoint runs. Its transport is a new
 * OkHttp client with retries and redirects enabled. It adds no endpoint settings beyond the
 * BaseConnection defaults.
 */
package com.melmeren.getresponse.connection;

import com.github.kubatatami.judonetworking.Endpoint;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.transports.OkHttpTransportLayer;
import com.github.kubatatami.judonetworking.transports.TransportLayer;
import com.melmeren.getresponse.api.rest.GetResponseAnonymousApi;
import com.melmeren.getresponse.api.rest.GetResponseRestController;
import com.melmeren.getresponse.api.rest.interceptors.GetResponseInterceptor;
import com.melmeren.getresponse.connection.interceptors.UserAgentInterceptor;

import okhttp3.OkHttpClient;

public class AnonymousConnection extends BaseConnection<GetResponseAnonymousApi> {

    /**
     * Read by getEndpointUrl during endpoint creation, so it must be non-null by then.
     */
    Connection connection;

    @Override
    protected String getEndpointUrl() {
        return connection.getEndpointUrl();
    }

    @Override
    protected ProtocolController getEndpointController() {
        return new GetResponseRestController();
    }

    @Override
    protected TransportLayer getTransportLayer() {
        // Interceptors run in the order added: the user-agent and GetResponse interceptors first,
        // then the header lambda.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .followSslRedirects(true)
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(new GetResponseInterceptor())
                .addInterceptor(chain -> {
                            // Builds a copy of the outgoing request with Authorization and
                            // X-Client-id added. addHeader appends, so a header of the same name
                            // set earlier is kept alongside.
                            okhttp3.Request request = chain.request()
                                    .newBuilder()
                                    .addHeader("Authorization", "Anonymous")
                                    .addHeader("X-Client-id", "YOUR_CLIENT_ID")
                                    .build();

                            return chain.proceed(request);
                        }
                ).build();

        return new OkHttpTransportLayer(okHttpClient);

    }

    @Override
    protected void setupCustomEndPointSettings(Endpoint endpoint) {

    }

    @Override
    GetResponseAnonymousApi getService(Endpoint endpoint) {
        // BaseConnection stores this proxy as api at the end of initializeEndpoint.
        return endpoint.getService(GetResponseAnonymousApi.class);
    }
}
