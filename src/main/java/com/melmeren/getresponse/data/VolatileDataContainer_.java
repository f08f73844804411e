/*
 * Gives lazy, single-instance access to VolatileDataContainer, so the remembered login email is
 * shared by every caller in the process.
 */
package com.melmeren.getresponse.data;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VolatileDataContainer_ extends VolatileDataContainer
{

    private Context context_;

    private Object rootFragment_;

    private static VolatileDataContainer_ instance_;

    private VolatileDataContainer_(Context context) {
        context_ = context;
    }

    private VolatileDataContainer_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * The first call creates the instance bound to the application context and later calls reuse
     * it. The view-change notifier is cleared during init_ and restored after.
     */
    public static VolatileDataContainer_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new VolatileDataContainer_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
