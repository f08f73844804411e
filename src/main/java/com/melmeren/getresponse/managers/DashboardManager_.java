/*
 * Provides one lazily created DashboardManager per process, bound to the application context. It
 * wires the common manager dependencies and the analytics helper, then calls init.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardManager_ extends DashboardManager {
    private Context context_;
    private Object rootFragment_;
    private static DashboardManager_ instance_;

    /**
     * Construction happens only on the first call. The view-change notifier is cleared during
     * construction and restored afterwards.
     */
    public static DashboardManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DashboardManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private DashboardManager_(Context context) {
        context_ = context;
    }

    private DashboardManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * init runs last because it loads the persisted card lists through context and filters cards
     * through permissionManager, and both are set above it.
     */
    private void init_() {
        settings = new Settings_(context_);
        sharedSettings = new SharedSettings_(context_);
        data = DataContainer_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        permissionManager = PermissionManager_.getInstance_(context_);
        analyticsUtils = AnalyticsUtils_.getInstance_(context_);
        context = context_;
        context = context_;
        init();
    }

}
