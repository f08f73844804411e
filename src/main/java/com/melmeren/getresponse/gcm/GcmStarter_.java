/*
 * Subclass that fills GcmStarter's fields from a context and runs onStart, so the notification
 * channel exists as soon as an instance is made. It also moves token registration off the calling
 * thread.
 */
package com.melmeren.getresponse.gcm;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;

import org.androidannotations.api.BackgroundExecutor;

public final class GcmStarter_ extends GcmStarter {
    private Context context_;
    private Object rootFragment_;

    private GcmStarter_(Context context) {
        context_ = context;
        init_();
    }

    private GcmStarter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a new instance and runs init_ again, including onStart.
     */
    public static GcmStarter_ getInstance_(Context context) {
        return new GcmStarter_(context);
    }

    public static GcmStarter_ getInstance_(Context context, Object rootFragment) {
        return new GcmStarter_(context, rootFragment);
    }

    private void init_() {
        settings = new Settings_(context_);
        connection = Connection_.getInstance_(context_);
        toastUtils = ToastUtils_.getInstance_(context_, rootFragment_);
        // The context is set before onStart because creating the channel needs it.
        context = context_;
        onStart();
    }

    /**
     * Replaces the context and reruns all of init_, so the settings, connection, toasts and
     * channel come from the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void sendTokenToServer(final String token) {
        // Runs the registration on a background task with no delay, so the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GcmStarter_.super.sendTokenToServer(token);
                } catch (Throwable e) {
                    // Failures are passed to the default uncaught exception handler, so an error
                    // in the background task is not swallowed here.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
