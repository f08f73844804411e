package com.melmeren.getresponse.connection.interceptors;

import android.content.Context;

import com.melmeren.getresponse.data.settings.Settings_;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the account's time zone, as the API gave it at login (stored in settings), with every
 * request, so dates come back in that zone. Nothing is added while no time zone is stored.
 * settings is set by TimeZoneInterceptor_.
 */
public class TimeZoneInterceptor implements Interceptor {

    public static final String X_TIME_ZONE_HEADER = "X-Time-Zone";

    protected Settings_ settings;

    public TimeZoneInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read per request, so a login or logout applies to the next call.
        String timeZone = settings.timeZone().get();
        if (timeZone == null || timeZone.isEmpty()) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(X_TIME_ZONE_HEADER, timeZone).build());
    }
}
