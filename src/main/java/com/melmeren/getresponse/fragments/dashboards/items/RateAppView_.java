/*
 * Builds the dashboard card that asks the user to rate the app: construction injects shared
 * helpers, then inflating the rate-app layout fires a view-changed notification. The handler for
 * that notification binds the dismiss, rate and no buttons to the parent class's dismissClick,
 * rateClick and noClick. The static build method is the entry point for instances created in code,
 * since it runs the inflation step itself. The per-instance notifier and the flag that limits
 * inflation to one pass carry state between these steps.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RateAppView_ extends RateAppView
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate call, so a second call does not inflate the layout and add
     * its children again.
     */
    private boolean alreadyInflated_ = false;

    public RateAppView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Views created in code never get onFinishInflate from the layout inflater, so this calls it
     * directly; without that call no layout is inflated and no click listeners are set.
     */
    public static RateAppView build(Context context) {
        RateAppView_ instance = new RateAppView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root attaches the layout's children directly to this view; the
            // notification must come after it so the buttons exist when onViewChanged looks them
            // up.
            inflate(getContext(), R.layout.view_dashboard_rate_app, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration below attaches this view to its
        // own notifier, then puts the previous one back at the end so other objects being built
        // are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appRate = AppRate_.getInstance_(getContext());
        data = DataContainer_.getInstance_(getContext());
        permissionManager = PermissionManager_.getInstance_(getContext());
        imageManager = ImageManager_.getInstance_(getContext());
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        toastUtils = ToastUtils_.getInstance_(getContext(), null);
        appRate = AppRate_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Each button is looked up in the inflated layout; a missing id yields null and that
        // button's listener is simply skipped.
        final View view_dashboard_rate_app_dismiss = hasViews.internalFindViewById(R.id.dashboard_rate_app_dismiss);
        final View view_dashboard_rate_app_rate = hasViews.internalFindViewById(R.id.dashboard_rate_app_rate);
        final View view_dashboard_rate_app_no = hasViews.internalFindViewById(R.id.dashboard_rate_app_no);
        if (view_dashboard_rate_app_dismiss!= null) {
            view_dashboard_rate_app_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RateAppView_.this.dismissClick();
                }
            });
        }
        if (view_dashboard_rate_app_rate!= null) {
            view_dashboard_rate_app_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RateAppView_.this.rateClick();
                }
            });
        }
        if (view_dashboard_rate_app_no!= null) {
            view_dashboard_rate_app_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RateAppView_.this.noClick();
                }
            });
        }
    }

}
