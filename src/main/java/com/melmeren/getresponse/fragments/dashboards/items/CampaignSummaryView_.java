/*
 * Completes CampaignSummaryView for use. The constructor fills the inherited services, plus
 * connection and campaignsManager, from per-context singletons. build inflates
 * view_dashboard_campaign_summary into this view and binds its four counter TextViews and two
 * StatCircleView children through onViewChanged. Those fields must be set before bind runs,
 * because fillCampaignStats and the statistics callback write into them.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.managers.CampaignsManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;
import com.melmeren.getresponse.views.StatCircleView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CampaignSummaryView_
    extends CampaignSummaryView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CampaignSummaryView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Needed for instances made in code, which the layout inflater never finishes; callers should
     * use build rather than the constructor so the children exist before bind.
     */
    public static CampaignSummaryView build(Context context) {
        CampaignSummaryView_ instance = new CampaignSummaryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation runs at most once per instance even when onFinishInflate is called again,
        // keeping a single copy of the layout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dashboard_campaign_summary, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view registers on its own notifier while that notifier is current, and the caller's
        // notifier is restored afterwards so later registrations go where they did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appRate = AppRate_.getInstance_(getContext());
        data = DataContainer_.getInstance_(getContext());
        permissionManager = PermissionManager_.getInstance_(getContext());
        imageManager = ImageManager_.getInstance_(getContext());
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        toastUtils = ToastUtils_.getInstance_(getContext(), null);
        connection = Connection_.getInstance_(getContext());
        campaignsManager = CampaignsManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The StatCircleView casts fail with ClassCastException if these layout ids point to another
     * view type.
     */
    public void onViewChanged(HasViews hasViews) {
        newslettersView = ((TextView) hasViews.internalFindViewById(R.id.campaign_newsletters));
        activeRespondersView = ((TextView) hasViews.internalFindViewById(R.id.campaign_active_responders));
        activeLandingPagesView = ((TextView) hasViews.internalFindViewById(R.id.campaign_active_landing_pages));
        activeFormsView = ((TextView) hasViews.internalFindViewById(R.id.campaign_active_forms));
        openedCircleView = ((StatCircleView) hasViews.internalFindViewById(R.id.campaign_summary_opened_circle));
        clickedCircleView = ((StatCircleView) hasViews.internalFindViewById(R.id.campaign_summary_clicked_circle));
    }

}
