/*
 * Creates and caches one application-wide AnalyticsUtils. It injects the settings, toast helper
 * and context, then runs the parent's init so the tracker exists before first use. The first
 * getInstance_ call fixes the instance, and later calls return it whatever context they pass.
 */
package com.melmeren.getresponse.utils.ga;

import android.content.Context;

import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnalyticsUtils_
        extends AnalyticsUtils {

    private Context context_;
    private Object rootFragment_;
    private static AnalyticsUtils_ instance_;

    private AnalyticsUtils_(Context context) {
        context_ = context;
    }

    private AnalyticsUtils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static AnalyticsUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is cleared while the instance is built and restored
            // afterwards, so the caller's notifier is left as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept, not the caller's, because the cached instance
            // outlives any single activity.
            instance_ = new AnalyticsUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        settings = new Settings_(context_);
        toastUtils = ToastUtils_.getInstance_(context_, rootFragment_);
        // context must be set before init(), which passes it to GoogleAnalytics.getInstance.
        context = context_;
        init();
    }

}
