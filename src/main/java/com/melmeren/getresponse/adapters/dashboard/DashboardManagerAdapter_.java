/*
 * Creates DashboardManagerAdapter instances and supplies what the base class needs: an inflater
 * from the context's system service, a PermissionManager_ instance and the context itself, then
 * runs the base init. rebind swaps in a new context and repeats that setup, so the icons are
 * reloaded against the new context's theme.
 */
package com.melmeren.getresponse.adapters.dashboard;

import android.content.Context;
import android.view.LayoutInflater;

import com.melmeren.getresponse.managers.PermissionManager_;

public final class DashboardManagerAdapter_
    extends DashboardManagerAdapter
{

    private Context context_;
    private Object rootFragment_;

    private DashboardManagerAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private DashboardManagerAdapter_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static DashboardManagerAdapter_ getInstance_(Context context) {
        return new DashboardManagerAdapter_(context);
    }

    public static DashboardManagerAdapter_ getInstance_(Context context, Object rootFragment) {
        return new DashboardManagerAdapter_(context, rootFragment);
    }

    /**
     * The context must be assigned before init(), which reads it to load the drawables.
     */
    private void init_() {
        inflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        permissionManager = PermissionManager_.getInstance_(context_);
        context = context_;
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
