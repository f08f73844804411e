/*
 * Provides the one shared LandingPagesManager. The first getInstance_ call builds it on the
 * application context, runs init_ to fill the fields inherited from Manager and stores it in
 * instance_. Later calls return that object unchanged. The caller's current view-change notifier
 * is set aside during construction and restored afterwards.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LandingPagesManager_
        extends LandingPagesManager {

    private Context context_;
    private Object rootFragment_;

    private LandingPagesManager_(Context context) {
        context_ = context;
    }

    private LandingPagesManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static LandingPagesManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // instance_ is assigned before init_ runs, so any dependency that asks for this
            // manager during init_ receives this object instead of creating a second one.
            instance_ = new LandingPagesManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static LandingPagesManager_ instance_ = null;

    /**
     * Each instance gets new Settings_ and SharedSettings_ objects, while data, connection and
     * permissionManager come from their own shared getInstance_ methods.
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
