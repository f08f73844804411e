/*
 * Subclass of NextMessageView that wires its beans and views. The constructor's init_ fills the
 * bean fields, including those of the base dashboard view, while this instance's notifier is
 * current. onFinishInflate inflates the next-message layout once and then lets onViewChanged
 * resolve the four views by id. Because init_ runs in the constructor, the listener is already
 * registered when inflation fires the notifier.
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
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NextMessageView_
    extends NextMessageView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NextMessageView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate directly, because a view built in code gets no inflation callback from
     * the framework.
     */
    public static NextMessageView build(Context context) {
        NextMessageView_ instance = new NextMessageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dashboard_next_message, this);
            // Firing the notifier runs onViewChanged on this view, which init_ registered during
            // construction.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is saved so that it can be restored once this view's beans are
        // set, leaving other views' registrations unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appRate = AppRate_.getInstance_(getContext());
        data = DataContainer_.getInstance_(getContext());
        permissionManager = PermissionManager_.getInstance_(getContext());
        imageManager = ImageManager_.getInstance_(getContext());
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        toastUtils = ToastUtils_.getInstance_(getContext(), null);
        dateTimeUtils = DateTimeUtils_.getInstance_(getContext(), null);
        connection = Connection_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nextMessageSubjectView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_next_message_subject));
        nextMessageScheduledView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_next_message_scheduled));
        nextMessagePreview = ((ImageView) hasViews.internalFindViewById(R.id.dashboard_next_message_preview));
        // timeTravelContainer is declared as a plain View, so no cast is needed here.
        timeTravelContainer = hasViews.internalFindViewById(R.id.dashboard_next_time_travel_container);
    }

}
