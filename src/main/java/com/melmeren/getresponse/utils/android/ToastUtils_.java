/*
 * Creates ToastUtils through static factories and copies the given Context into the inherited
 * context field via init_, so the toast methods work once getInstance_ returns. rebind replaces
 * the Context the same way, while the root fragment is only stored.
 */
package com.melmeren.getresponse.utils.android;

import android.content.Context;

public final class ToastUtils_
    extends ToastUtils
{

    private Context context_;
    private Object rootFragment_;

    private ToastUtils_(Context context) {
        context_ = context;
        init_();
    }

    private ToastUtils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ToastUtils_ getInstance_(Context context) {
        return new ToastUtils_(context);
    }

    public static ToastUtils_ getInstance_(Context context, Object rootFragment) {
        return new ToastUtils_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
