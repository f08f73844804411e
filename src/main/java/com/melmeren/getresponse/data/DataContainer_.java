/*
 * Gives lazy, single-instance access to DataContainer and sets its context from the application
 * context.
 */
package com.melmeren.getresponse.data;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DataContainer_ extends DataContainer
{

    private Context context_;

    private Object rootFragment_;

    private static DataContainer_ instance_;

    private DataContainer_(Context context) {
        context_ = context;
    }

    private DataContainer_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * The first call creates the instance and binds it to the application context; later calls
     * return it and ignore their argument. The view-change notifier is cleared while init_ runs,
     * then restored.
     */
    public static DataContainer_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DataContainer_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
    }

}
