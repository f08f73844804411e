/*
 * Lazily creates one shared BlogConnection bound to the application context. The first
 * getInstance_ call wires the inherited analytics and context fields and builds the endpoint.
 * Later calls return the same instance and ignore their context argument.
 */
package com.melmeren.getresponse.connection;

import android.content.Context;

import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BlogConnection_ extends BlogConnection {
    private static BlogConnection_ instance;
    private Context appContext;
    private Object rootFragment;

    private BlogConnection_(Context context) {
        appContext = context;
    }

    private BlogConnection_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
    }

    public static BlogConnection_ getInstance_(Context context) {
        if (instance == null) {
            // The current view-change notifier is set to null during construction and restored
            // afterwards, so the instance is built with no notifier in place.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new BlogConnection_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
        analyticsUtils = AnalyticsUtils_.getInstance_(appContext);
        // context must be assigned before initializeEndpoint, which passes it to the provider
        // install and the endpoint factory.
        context = appContext;
        initializeEndpoint();
    }
}
