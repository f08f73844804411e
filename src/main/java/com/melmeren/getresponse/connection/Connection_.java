/*
 * Provides one lazily created Connection bound to the application context. On first use, init_
 * fills every collaborator the Connection hooks read and then builds the endpoint. Later
 * getInstance_ calls return that instance whatever context they pass. The view-change notifier is
 * set to null while the instance is built and restored afterwards.
 */
package com.melmeren.getresponse.connection;

import android.content.Context;

import com.melmeren.getresponse.connection.interceptors.TimeZoneInterceptor_;
import com.melmeren.getresponse.connection.oauth.GrOAuth_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Connection_ extends Connection {
    private static Connection_ instance;
    private Context appContext;
    private Object rootFragment;

    private Connection_(Context context) {
        appContext = context;
    }

    private Connection_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
    }

    public static Connection_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new Connection_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * Order matters: sharedSettings feeds getEndpointUrl, and oAuth and timeZoneInterceptor feed
     * getTransportLayer, so all are set before initializeEndpoint.
     */
    private void init_() {
        settings = new Settings_(appContext);
        sharedSettings = new SharedSettings_(appContext);
        analyticsUtils = AnalyticsUtils_.getInstance_(appContext);
        data = DataContainer_.getInstance_(appContext);
        oAuth = GrOAuth_.getInstance_(appContext);
        // On the getInstance_ path, rootFragment is still null when it is passed here.
        timeZoneInterceptor = TimeZoneInterceptor_.getInstance_(appContext, rootFragment);
        context = appContext;
        initializeEndpoint();
    }
}
