/*
 * Specializes TimeZoneInterceptor by supplying its settings field. Each getInstance_ call builds a
 * new instance, and init_ creates a fresh Settings_ from the current context.
 */
package com.melmeren.getresponse.connection.interceptors;

import android.content.Context;

import com.melmeren.getresponse.data.settings.Settings_;

public final class TimeZoneInterceptor_
        extends TimeZoneInterceptor {

    private Context context_;

    private Object rootFragment_;

    private TimeZoneInterceptor_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    private TimeZoneInterceptor_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static TimeZoneInterceptor_ getInstance_(Context context) {
        return new TimeZoneInterceptor_(context);
    }

    public static TimeZoneInterceptor_ getInstance_(Context context, Object rootFragment) {
        return new TimeZoneInterceptor_(context, rootFragment);
    }

    /**
     * Called from both constructors and from rebind, so settings always match context_.
     */
    private void init_() {
        settings = new Settings_(context_);
    }

    /**
     * Changing the context also replaces the settings object with one built from the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
