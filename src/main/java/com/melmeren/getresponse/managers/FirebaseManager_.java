/*
 * Lazily creates one process-wide FirebaseManager bound to the application context. It sets the
 * context before calling init, which then configures Remote Config.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FirebaseManager_ extends FirebaseManager {
    private Context context_;
    private Object rootFragment_;
    private static FirebaseManager_ instance_;

    /**
     * The instance is built only on the first call. The view-change notifier is set to null during
     * construction and then restored.
     */
    public static FirebaseManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FirebaseManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private FirebaseManager_(Context context) {
        context_ = context;
    }

    private FirebaseManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private void init_() {
        context = context_;
        init();
    }

}
