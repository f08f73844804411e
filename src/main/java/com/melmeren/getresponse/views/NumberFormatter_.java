/*
 * A NumberFormatter subclass built through static getInstance_ factories that record a context and
 * an optional root object. init_ is empty and neither field is read here, so instances format
 * exactly as the superclass does. rebind only replaces the stored context.
 */
package com.melmeren.getresponse.views;

import android.content.Context;

public final class NumberFormatter_
    extends NumberFormatter
{
    private Context context_;
    private Object rootFragment_;

    private NumberFormatter_(Context context) {
        context_ = context;
        init_();
    }

    private NumberFormatter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static NumberFormatter_ getInstance_(Context context) {
        return new NumberFormatter_(context);
    }

    public static NumberFormatter_ getInstance_(Context context, Object rootFragment) {
        return new NumberFormatter_(context, rootFragment);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
