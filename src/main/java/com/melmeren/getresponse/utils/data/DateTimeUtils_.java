/*
 * Supplies DateTimeUtils with a context and moves init onto a background thread. Each getInstance_
 * call returns a new instance, and rebind swaps the context used for the 24-hour format checks.
 */
package com.melmeren.getresponse.utils.data;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class DateTimeUtils_
    extends DateTimeUtils
{

    private Context appContext_;
    private Object rootFragment_;

    private DateTimeUtils_(Context context) {
        appContext_ = context;
        init_();
    }

    private DateTimeUtils_(Context context, Object rootFragment) {
        appContext_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static DateTimeUtils_ getInstance_(Context context) {
        return new DateTimeUtils_(context);
    }

    public static DateTimeUtils_ getInstance_(Context context, Object rootFragment) {
        return new DateTimeUtils_(context, rootFragment);
    }

    private void init_() {
        context = appContext_;
    }

    public void rebind(Context context) {
        appContext_ = context;
        init_();
    }

    @Override
    public void init() {
        // The time zone list is built off the caller's thread, so a getTimeZones call made
        // meanwhile contends for the same lock. A failure during the build is handed to the
        // default uncaught exception handler rather than dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DateTimeUtils_.super.init();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
