/*
 * Subclass of ListGrowthView that supplies its dependencies and views. The constructor runs init_,
 * which points the shared view-change notifier at this instance's own notifier, registers the view
 * as a listener, fills the bean fields from singleton getters and then restores the previous
 * notifier. onFinishInflate inflates the layout once and fires the notifier, whose callback
 * onViewChanged looks up each annotated view by id. bind in the base class reads those views, so
 * it may only run after inflation.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.managers.CampaignsManager_;
import com.melmeren.getresponse.managers.ContactsManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.managers.SubscriptionStatsManager_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;
import com.melmeren.getresponse.views.stats.PlotView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListGrowthView_
    extends ListGrowthView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate is called both by build and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListGrowthView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view created in code is not inflated from XML, so the framework does not call
     * onFinishInflate; build calls it itself so that the child views exist before the view is
     * returned.
     */
    public static ListGrowthView build(Context context) {
        ListGrowthView_ instance = new ListGrowthView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dashboard_list_growth, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier makes the register call below attach the listener
        // to it and not to whichever notifier was current; the old one is put back at the end.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These fields, through toastUtils, belong to the base dashboard view; the last four are
        // the beans this card declares itself.
        appRate = AppRate_.getInstance_(getContext());
        data = DataContainer_.getInstance_(getContext());
        permissionManager = PermissionManager_.getInstance_(getContext());
        imageManager = ImageManager_.getInstance_(getContext());
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        toastUtils = ToastUtils_.getInstance_(getContext(), null);
        subscriptionStatsManager = SubscriptionStatsManager_.getInstance_(getContext());
        connection = Connection_.getInstance_(getContext());
        contactsManager = ContactsManager_.getInstance_(getContext());
        campaignsManager = CampaignsManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type declared for that id in the layout, or a
        // ClassCastException is thrown here.
        plotView = ((PlotView) hasViews.internalFindViewById(R.id.dashboard_list_growth_plot));
        contactsNumber = ((TextView) hasViews.internalFindViewById(R.id.dashboard_list_growth_contacts_number));
        plotBottomLegendLeft = ((TextView) hasViews.internalFindViewById(R.id.plot_bottom_legend_left));
        plotBottomLegendCenter = ((TextView) hasViews.internalFindViewById(R.id.plot_bottom_legend_center));
        plotBottomLegendRight = ((TextView) hasViews.internalFindViewById(R.id.plot_bottom_legend_right));
        last30days = ((TextView) hasViews.internalFindViewById(R.id.dashboard_last_30_days_value));
        last7days = ((TextView) hasViews.internalFindViewById(R.id.dashboard_last_7_days_value));
        yesterday = ((TextView) hasViews.internalFindViewById(R.id.dashboard_yesterday_value));
        today = ((TextView) hasViews.internalFindViewById(R.id.dashboard_today_value));
    }

}
