/*
 * Holds the single shared PermissionManager. The first getInstance_ call builds it on the
 * application context, stores it in instance_ and then runs init_, and later calls return that
 * stored object. The view-change notifier in place at the time is cleared for the build and
 * restored afterwards.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PermissionManager_
        extends PermissionManager {

    private Context context_;
    private Object rootFragment_;

    private PermissionManager_(Context context) {
        context_ = context;
    }

    private PermissionManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static PermissionManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PermissionManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static PermissionManager_ instance_ = null;

    private void init_() {
        settings = new Settings_(context_);
        sharedSettings = new SharedSettings_(context_);
        data = DataContainer_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        // instance_ was assigned before init_ ran, so this call returns the instance under
        // construction, and permissionManager ends up pointing to itself.
        permissionManager = PermissionManager_.getInstance_(context_);
        context = context_;
    }

}
