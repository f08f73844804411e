/*
 * A VectorDrawableUtils subclass built through the static getInstance_ factories. Each instance
 * stores a Context and copies it into the inherited context field. rebind swaps that context and
 * copies it again, so later superclass calls use the new one. rootFragment_ is stored but not read
 * here.
 */
package com.melmeren.getresponse.utils.ui;

import android.content.Context;

public final class VectorDrawableUtils_
    extends VectorDrawableUtils
{
    private Context context_;
    private Object rootFragment_;

    private VectorDrawableUtils_(Context context) {
        this.context_ = context;
        init_();
    }

    private VectorDrawableUtils_(Context context, Object object) {
        this.context_ = context;
        this.rootFragment_ = object;
        init_();
    }

    public static VectorDrawableUtils_ getInstance_(Context context) {
        return new VectorDrawableUtils_(context);
    }

    public static VectorDrawableUtils_ getInstance_(Context context, Object object) {
        return new VectorDrawableUtils_(context, object);
    }

    private void init_() {
        // context is the inherited field that the superclass works with.
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
