package com.melmeren.getresponse.connection.interceptors;

import android.os.Build;

import com.melmeren.getresponse.BuildConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Replaces the User-Agent of every request with the app's own:
 * "<application id>/<version name> (Android <release>; <manufacturer> <model>)".
 */
public class UserAgentInterceptor implements Interceptor {

    public static final String USER_AGENT_HEADER = "User-Agent";

    private final String userAgent = BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME
            + " (Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header(USER_AGENT_HEADER, userAgent).build());
    }
}
