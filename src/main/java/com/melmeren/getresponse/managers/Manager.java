/*
 * Base class for the managers. It holds the injected settings, shared settings, data container,
 * connection, permission manager and root context, and offers putValueToCallback for answering a
 * callback without a network call.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.virtuals.VirtualAsyncResult;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.data.DataContainer;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.HashMap;

public abstract class Manager {

    @Pref
    protected Settings_ settings;
    @Pref
    protected SharedSettings_ sharedSettings;
    @Bean
    protected DataContainer data;
    @Bean
    protected Connection connection;
    @Bean
    protected PermissionManager permissionManager;
    @RootContext
    protected Context context;

    /**
     * Replays the callback's lifecycle synchronously, in the order a real request would. It starts
     * with a CacheInfo stamped with the current time and an empty VirtualAsyncResult, reports
     * progress 100, delivers success with value, then finishes. A null callback is ignored.
     */
    protected <T> void putValueToCallback(Callback<T> callback, T value) {
        if (callback != null) {
            callback.onStart(new CacheInfo(false, System.currentTimeMillis()), new VirtualAsyncResult(new HashMap<>()));
            callback.onProgress(100);
            callback.onSuccess(value);
            callback.onFinish();
        }
    }

}
