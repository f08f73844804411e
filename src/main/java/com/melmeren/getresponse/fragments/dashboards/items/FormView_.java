/*
 * Finishes FormView for use. The constructor fills the inherited services and connection from
 * per-context singletons, and build inflates view_dashboard_pin_form once. onViewChanged stores
 * the preview, name, url and three statistic views and routes the unpin button to unPin.
 * connection must be set before bind, which init_ guarantees by running in the constructor.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormView_
    extends FormView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FormView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Callers should create the card through build, which runs onFinishInflate; without it the
     * child fields stay null and bind fails.
     */
    public static FormView build(Context context) {
        FormView_ instance = new FormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and listener wiring happen only once per instance.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dashboard_pin_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this view's notifier makes registerOnViewChangedListener target it, and the
        // previous notifier is restored before init_ ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appRate = AppRate_.getInstance_(getContext());
        data = DataContainer_.getInstance_(getContext());
        permissionManager = PermissionManager_.getInstance_(getContext());
        imageManager = ImageManager_.getInstance_(getContext());
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        toastUtils = ToastUtils_.getInstance_(getContext(), null);
        connection = Connection_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        // The ids are named for landing pages; they are looked up in view_dashboard_pin_form and
        // cast to the types FormView expects.
        previewView = ((ImageView) hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_preview));
        subjectView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_subject));
        urlView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_url));
        visitorsView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_visitors));
        subscribersView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_subscribers));
        signUpView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_sign_up));
        View view_dashboard_pin_landing_page_unpin = (View) hasViews.internalFindViewById(R.id.dashboard_pin_landing_page_unpin);
        // No listener is attached when the layout lacks the unpin id, so the card then cannot be
        // unpinned from itself.
        if (view_dashboard_pin_landing_page_unpin!= null) {
            view_dashboard_pin_landing_page_unpin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delegates to FormView.unPin, which reads the form field, so a click before
                    // the first bind would find no form.
                    FormView_.this.unPin();
                }
            });
        }
    }

}
