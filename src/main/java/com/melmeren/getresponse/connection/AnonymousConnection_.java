/*
 * Constructs and wires AnonymousConnection objects. Each getInstance_ call returns a new object,
 * and init_ fills the inherited fields before building that object's own endpoint. rebind repeats
 * the wiring for a new context, replacing the endpoint and API.
 */
package com.melmeren.getresponse.connection;

import android.content.Context;

import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

public final class AnonymousConnection_ extends AnonymousConnection {
    private Context appContext;
    private Object rootFragment;

    private AnonymousConnection_(Context context) {
        this.appContext = context;
        init_();
    }

    private AnonymousConnection_(Context context, Object rootFragment) {
        this.appContext = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static AnonymousConnection_ getInstance_(Context context) {
        return new AnonymousConnection_(context);
    }

    public static AnonymousConnection_ getInstance_(Context context, Object rootFragment) {
        return new AnonymousConnection_(context, rootFragment);
    }

    /**
     * These assignments must come before initializeEndpoint, since getEndpointUrl reads connection
     * and the provider install reads context.
     */
    private void init_() {
        analyticsUtils = AnalyticsUtils_.getInstance_(appContext);
        // The Connection_ returned is a singleton, so it keeps the context it was first created
        // with.
        connection = Connection_.getInstance_(appContext);
        context = appContext;
        initializeEndpoint();
    }

    public void rebind(Context context) {
        appContext = context;
        init_();
    }
}
