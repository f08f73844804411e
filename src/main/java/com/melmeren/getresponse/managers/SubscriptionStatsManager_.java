/*
 * Lazily builds one shared instance of the subscription-statistics manager and injects its
 * inherited dependencies from the application context.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubscriptionStatsManager_
        extends SubscriptionStatsManager
{


    private Context context_;

    private Object rootFragment_;

    /**
     * Holds the single instance for the whole process once getInstance_ has run.
     */
    private static SubscriptionStatsManager_ instance_;

    private SubscriptionStatsManager_(Context context) {
        context_ = context;

    }

    private SubscriptionStatsManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;

    }

    /**
     * The first call creates the instance with the application context, so the singleton keeps no
     * reference to the caller's context. The view-change notifier is cleared while init_ runs and
     * then restored. Later calls return the same object and ignore their argument.
     */
    public static SubscriptionStatsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SubscriptionStatsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Assigns the inherited fields, including the connection and permission manager that the
     * statistics methods read.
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
