/*
 * Gives lazy, single-instance access to AutoresponderEditBean, so every screen that asks for it
 * shares one edit session.
 */
package com.melmeren.getresponse.data.autoresponders;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AutoresponderEditBean_ extends AutoresponderEditBean
{

    private Context context_;

    private Object rootFragment_;

    private static AutoresponderEditBean_ instance_;

    private AutoresponderEditBean_(Context context) {
        context_ = context;
    }

    private AutoresponderEditBean_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * The first call creates the instance bound to the application context and runs init_; later
     * calls return that same instance.
     */
    public static AutoresponderEditBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AutoresponderEditBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Runs the setup hook so a fresh instance starts with an empty autoresponder.
     */
    private void init_() {
        doSomethingAfterInjection();
    }

}
