/*
 * Provides one lazily created FromFieldManager per process, bound to the application context. On
 * first use it receives settings, the data container, the connection and the permission manager.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FromFieldManager_ extends FromFieldManager {
    private Context context_;
    private Object rootFragment_;
    private static FromFieldManager_ instance_;

    /**
     * Only the first call constructs and wires the instance, with the view-change notifier cleared
     * meanwhile. Every later call returns that same object.
     */
    public static FromFieldManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FromFieldManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private FromFieldManager_(Context context) {
        context_ = context;
    }

    private FromFieldManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * downloadFromField relies on connection, data and permissionManager, so they must be set here
     * before any caller uses the instance.
     */
    private void init_() {
        settings = new Settings_(context_);
        sharedSettings = new SharedSettings_(context_);
        data = DataContainer_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        permissionManager = PermissionManager_.getInstance_(context_);
        context = context_;
    }

}
