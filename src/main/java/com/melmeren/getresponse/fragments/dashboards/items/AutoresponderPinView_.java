/*
 * Subclass that supplies AutoresponderPinView's connection, shared managers and view references.
 * The constructor runs init_, which registers this instance with its own notifier and sets the
 * singletons. onFinishInflate inflates the pin layout once and notifies, which reaches
 * onViewChanged. onViewChanged binds every view field and attaches the unpin click. It does not
 * call any init method afterwards.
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

public final class AutoresponderPinView_
    extends AutoresponderPinView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to one run even when onFinishInflate is called both by build and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AutoresponderPinView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Used when the card is created in code. It runs onFinishInflate itself, so the views are
     * bound before the instance is returned.
     */
    public static AutoresponderPinView build(Context context) {
        AutoresponderPinView_ instance = new AutoresponderPinView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view, then notifies, so onViewChanged can find the child views by
            // id.
            inflate(getContext(), R.layout.view_dashboard_pin_autoresponder, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped so the registration below lands on this instance's notifier, and
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appRate = AppRate_.getInstance_(getContext());
        data = DataContainer_.getInstance_(getContext());
        permissionManager = PermissionManager_.getInstance_(getContext());
        imageManager = ImageManager_.getInstance_(getContext());
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        toastUtils = ToastUtils_.getInstance_(getContext(), null);
        // Sets the connection that bind uses for the statistics request.
        connection = Connection_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Every field is assigned before the view is used, because bind reads these views directly
     * without null checks.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        pinMessageSubjectView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_pin_message_subject));
        numberOfContactsView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_pin_message_number_of_contacts));
        messageCalendarView = ((ImageView) hasViews.internalFindViewById(R.id.dashboard_pin_message_calendar));
        dayOfCycleView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_pin_message_day_of_cycle));
        activeStateView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_pin_message_active_state));
        messageStatusView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_pin_message_status));
        lastOpenedView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_last_opened));
        lastClickedView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_last_clicked));
        pinMessagePreview = ((ImageView) hasViews.internalFindViewById(R.id.dashboard_pin_message_preview));
        unpinView = hasViews.internalFindViewById(R.id.dashboard_pin_message_unpin);
        bottomContainer = hasViews.internalFindViewById(R.id.dashboard_pin_message_bottom_container);
        {
            // Looks up the same id as unpinView. When the view exists, a tap on it runs
            // unpinClick.
            View view = hasViews.internalFindViewById(R.id.dashboard_pin_message_unpin);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        AutoresponderPinView_.this.unpinClick();
                    }

                }
                );
            }
        }
    }

}
