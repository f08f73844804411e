/*
 * Lazily creates one AppRate per process, wiring its settings, analytics, toast helper and context
 * from the application context; creation counts an app start.
 */
package com.melmeren.getresponse.utils.rate;

import android.content.Context;

import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppRate_
    extends AppRate
{

    private Context context_;
    private Object rootFragment_;
    private static AppRate_ instance_;

    private AppRate_(Context context) {
        context_ = context;
    }

    private AppRate_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static AppRate_ getInstance_(Context context) {
        if (instance_ == null) {
            // The AndroidAnnotations view notifier is cleared during construction and restored
            // afterwards, so setup does not register with whatever notifier was current.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context keeps the singleton from holding an Activity.
            instance_ = new AppRate_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        settings = new Settings_(context_);
        analyticsUtils = AnalyticsUtils_.getInstance_(context_);
        // rootFragment_ is null on this path.
        toastUtils = ToastUtils_.getInstance_(context_, rootFragment_);
        context = context_;
        measureParams();
    }

}
