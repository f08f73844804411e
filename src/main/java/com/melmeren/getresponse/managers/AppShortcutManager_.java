/*
 * Creates a fresh AppShortcutManager on each getInstance_ call and binds its context field to the
 * context given, unlike the singleton managers.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

public final class AppShortcutManager_
    extends AppShortcutManager
{

    private Context context_;
    private Object rootFragment_;

    private AppShortcutManager_(Context context) {
        context_ = context;
        init_();
    }

    private AppShortcutManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * The caller's context is kept as passed, not replaced by the application context.
     */
    public static AppShortcutManager_ getInstance_(Context context) {
        return new AppShortcutManager_(context);
    }

    public static AppShortcutManager_ getInstance_(Context context, Object rootFragment) {
        return new AppShortcutManager_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Points an existing instance at another context by running init_ again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
