/*
 * Creates IntentUtils through static factories and copies the given Context into the inherited
 * context field via init_, so the base methods work once getInstance_ returns. rebind swaps in a
 * new Context the same way, while the root fragment is only stored.
 */
package com.melmeren.getresponse.utils.android;

import android.content.Context;

public final class IntentUtils_
    extends IntentUtils
{

    private Context context_;
    private Object rootFragment_;

    private IntentUtils_(Context context) {
        context_ = context;
        init_();
    }

    private IntentUtils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static IntentUtils_ getInstance_(Context context) {
        return new IntentUtils_(context);
    }

    public static IntentUtils_ getInstance_(Context context, Object rootFragment) {
        return new IntentUtils_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
