package com.melmeren.getresponse.connection.interceptors;

import android.content.Context;

import com.melmeren.getresponse.data.settings.Settings_;

import org.joda.time.DateTimeZone;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the device's time zone with every request, so the dates the app sends are read, and the
 * dates it gets are written, in the zone the app works in (the device's clock). settings is set by
 * TimeZoneInterceptor_.
 */
public class TimeZoneInterceptor implements Interceptor {

    public static final String X_TIME_ZONE_HEADER = "X-Time-Zone";

    protected Settings_ settings;

    public TimeZoneInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read per request, so a change of the device's zone applies to the next call.
        return chain.proceed(request.newBuilder().header(X_TIME_ZONE_HEADER, DateTimeZone.getDefault().getID()).build());
    }
}
