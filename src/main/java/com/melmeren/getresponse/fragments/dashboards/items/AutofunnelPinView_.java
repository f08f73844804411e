/*
 * Subclass that sets AutofunnelPinView's shared managers and utilities in its constructor. Unlike
 * the other generated views here, it inflates no layout and registers no view-change listener, so
 * its onFinishInflate only flips the guard and notifies its own notifier. build creates an
 * instance and runs onFinishInflate once.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;

import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.managers.AutofunnelManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;
import com.melmeren.getresponse.utils.ui.VectorDrawableUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AutofunnelPinView_
    extends AutofunnelPinView
    implements HasViews
{

    /**
     * Keeps the notify step in onFinishInflate to a single run per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AutofunnelPinView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Entry point for creating the view in code, where the framework would not call
     * onFinishInflate.
     */
    public static AutofunnelPinView build(Context context) {
        AutofunnelPinView_ instance = new AutofunnelPinView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The temporary notifier swap is restored at the end, so this constructor leaves the
        // global notifier as it found it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        appRate = AppRate_.getInstance_(getContext());
        data = DataContainer_.getInstance_(getContext());
        permissionManager = PermissionManager_.getInstance_(getContext());
        imageManager = ImageManager_.getInstance_(getContext());
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        toastUtils = ToastUtils_.getInstance_(getContext(), null);
        vectorDrawableUtils = VectorDrawableUtils_.getInstance_(getContext(), null);
        autofunnelManager = AutofunnelManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
