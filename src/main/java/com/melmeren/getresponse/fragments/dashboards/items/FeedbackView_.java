/*
 * Wires FeedbackView to view_dashboard_feedback. The constructor fills the inherited services,
 * plus intentUtils, from per-context singletons, and build inflates the layout once. onViewChanged
 * then attaches click listeners that forward the dismiss button to dismissClick and the send
 * button to rateClick. intentUtils, analyticsUtils and appRate must be set before any click, which
 * init_ ensures by running in the constructor.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.android.IntentUtils_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackView_
    extends FeedbackView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FeedbackView_(Context context) {
        super(context);
        init_();
    }

    /**
     * build is the entry point for instances made in code; it calls onFinishInflate so the
     * listeners are attached before the view is shown.
     */
    public static FeedbackView build(Context context) {
        FeedbackView_ instance = new FeedbackView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so that a repeated onFinishInflate neither inflates twice nor attaches the
        // listeners again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dashboard_feedback, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current notifier, so this view's notifier is swapped in for the
        // call and the earlier one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appRate = AppRate_.getInstance_(getContext());
        data = DataContainer_.getInstance_(getContext());
        permissionManager = PermissionManager_.getInstance_(getContext());
        imageManager = ImageManager_.getInstance_(getContext());
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        toastUtils = ToastUtils_.getInstance_(getContext(), null);
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        appRate = AppRate_.getInstance_(getContext());
        intentUtils = IntentUtils_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        View view_dashboard_feedback_dismiss = (View) hasViews.internalFindViewById(R.id.dashboard_feedback_dismiss);
        View view_dashboard_feedback_send = (View) hasViews.internalFindViewById(R.id.dashboard_feedback_send);
        // Each listener is attached only if the layout holds that id, so a layout without one of
        // the buttons leaves the other working.
        if (view_dashboard_feedback_dismiss!= null) {
            view_dashboard_feedback_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FeedbackView_.this names the outer view, since inside the anonymous listener
                    // plain this would mean the listener.
                    FeedbackView_.this.dismissClick();
                }
            });
        }
        if (view_dashboard_feedback_send!= null) {
            view_dashboard_feedback_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedbackView_.this.rateClick();
                }
            });
        }
    }

}
