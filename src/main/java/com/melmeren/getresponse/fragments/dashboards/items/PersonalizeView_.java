/*
 * Subclass of PersonalizeView that prepares its preferences, beans and click handling. init_
 * creates a Settings_ for the context and fills the bean fields while this instance's notifier is
 * current. onFinishInflate inflates the personalize layout once and then lets onViewChanged attach
 * the button's click listener.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DashboardManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalizeView_
    extends PersonalizeView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PersonalizeView_(Context context) {
        super(context);
        init_();
    }

    /**
     * build triggers inflation itself, because a view created in code receives no onFinishInflate
     * call from the framework.
     */
    public static PersonalizeView build(Context context) {
        PersonalizeView_ instance = new PersonalizeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dashboard_personalize, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Unlike the bean fields, the preferences wrapper is a new object for each view and is not
        // fetched through a getInstance_ getter.
        settings = new Settings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appRate = AppRate_.getInstance_(getContext());
        data = DataContainer_.getInstance_(getContext());
        permissionManager = PermissionManager_.getInstance_(getContext());
        imageManager = ImageManager_.getInstance_(getContext());
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        toastUtils = ToastUtils_.getInstance_(getContext(), null);
        dashboardManager = DashboardManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View personalizeDashboardView = hasViews.internalFindViewById(R.id.personalize_dashboard);
        // The listener is attached only if the layout contains the button id; otherwise the card
        // gets no click handling and no error is raised.
        if (personalizeDashboardView!= null) {
            {
                personalizeDashboardView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Forwards to click in the base class, the method annotated with @Click
                        // for this id.
                        PersonalizeView_.this.click();
                    }
                });
            }
        }
    }

}
