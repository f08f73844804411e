/*
 * Gives LandingPageView its layout and its dependencies. The constructor calls init_, which fills
 * the manager fields from their singletons while a per-instance OnViewChangedNotifier is current,
 * so this view becomes that notifier's listener. onFinishInflate then inflates
 * view_dashboard_pin_landing_page once and notifies, which runs onViewChanged to look up the child
 * views and wire the unpin button. build performs both steps, so a view obtained from build has
 * every field set before bind is called.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.LandingPagesManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LandingPageView_ extends LandingPageView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice, since onFinishInflate can be reached both from
     * build and from the Android framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LandingPageView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because a view constructed in code, not inflated from XML, is
     * never given that callback by the framework.
     */
    public static LandingPageView build(Context context) {
        LandingPageView_ instance = new LandingPageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view as the parent, so the children are found by findViewById on
            // this view.
            inflate(getContext(), R.layout.view_dashboard_pin_landing_page, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one, so that registerOnViewChangedListener
        // attaches this view to it. The previous notifier is restored at the end of init_, so
        // other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appRate = AppRate_.getInstance_(getContext());
        data = DataContainer_.getInstance_(getContext());
        permissionManager = PermissionManager_.getInstance_(getContext());
        imageManager = ImageManager_.getInstance_(getContext());
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        toastUtils = ToastUtils_.getInstance_(getContext(), null);
        connection = Connection_.getInstance_(getContext());
        landingPagesManager = LandingPagesManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast. The field being assigned must match the real view class at
        // that id, or a ClassCastException occurs at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        previewView = hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_preview);
        subjectView = hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_subject);
        urlView = hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_url);
        visitorsView = hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_visitors);
        subscribersView = hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_subscribers);
        signUpView = hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_sign_up);
        View view_dashboard_pin_landing_page_unpin = hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_unpin);
        // If the layout has no unpin button, no click handler is set and unPin cannot be reached
        // from the UI.
        if (view_dashboard_pin_landing_page_unpin != null) {
            view_dashboard_pin_landing_page_unpin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LandingPageView_.this.unPin();
                }
            });
        }
    }
}
