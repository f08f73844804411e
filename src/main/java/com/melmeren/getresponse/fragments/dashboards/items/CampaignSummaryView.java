/*
 * Dashboard card that summarises the current campaign. bind first fills four counters from data
 * already held in the data container. It then asks the API for newsletter statistics of the last
 * 30 days and draws opened and clicked ratios in two circle views. The card is offered only to
 * accounts allowed to read email analytics, and tapping it opens the campaign summary screen. The
 * view fields and services are assigned by the CampaignSummaryView_ subclass before bind is
 * called, and firstOpen is shared between successive responses.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Form;
import com.melmeren.getresponse.api.rest.models.LandingPage;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.api.rest.models.Status;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.extensions.ListKt;
import com.melmeren.getresponse.fragments.campaigns.summary.CampaignSummaryFragment_;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.managers.PermissionManager;
import com.melmeren.getresponse.models.dashboard.DashboardManagerItem;
import com.melmeren.getresponse.utils.api.CampaignUtils;
import com.melmeren.getresponse.utils.data.NumbersUtils;
import com.melmeren.getresponse.utils.ui.CircleStatsUtils;
import com.melmeren.getresponse.views.StatCircleView;
import com.melmeren.getresponse.views.dashboard.DashboardView;

import org.joda.time.LocalDate;

import java.util.List;

public class CampaignSummaryView extends DashboardView<Void> implements CustomViewAdapter.Clickable {

    public static String ITEM_ID = "CAMPAIGN_SUMMARY";
    /**
     * Registers the card for the dashboard under ITEM_ID with its title, priority and permission
     * check; isPermitted is passed as a method reference so the check runs against whichever
     * PermissionManager the caller supplies.
     */
    public static DashboardManagerItem item = new DashboardManagerItem(
            ITEM_ID, R.string.campaign_summary, DashboardManagerItem.PRIORITY_CAMPAIGN_SUMMARY, CampaignSummaryView::isPermitted);
    protected TextView newslettersView;
    protected TextView activeRespondersView;
    protected TextView activeLandingPagesView;
    protected TextView activeFormsView;
    protected StatCircleView openedCircleView;
    protected StatCircleView clickedCircleView;
    protected Connection connection;
    protected CampaignsManager campaignsManager;
    private boolean firstOpen = true;

    public CampaignSummaryView(Context context) {
        super(context);
    }

    public static boolean isPermitted(PermissionManager permissionManager) {
        return permissionManager.isGrantedReadEmailAnalytics();
    }

    @Override
    public void onClick() {
        getMainActivity().openFragment(CampaignSummaryFragment_.builder().build(), true);
    }

    @Override
    public void bind(Void aVoid) {
        // Nothing is shown or requested until the newsletters observer holds a value, so a bind
        // before data loads leaves the card as it was.
        if (data.getNewslettersObserver().isSet()) {
            fillCampaignStats();
            downloadStats();
        }
    }

    private void downloadStats() {
        connection.getApi().newsletterStatistics(
                CampaignUtils.getRestCampaignId(data.getCampaignsObserver().get()),
                LocalDate.now().minusDays(30),
                new FragmentCallback.Builder<List<SendStatistics>>(getFragment()).onSuccess(restOverallStatistics -> {
                    // An empty result list is replaced by a fresh SendStatistics, so the circles
                    // are still initialised rather than skipped.
                    SendStatistics sendStatistics = restOverallStatistics.size() > 0 ? restOverallStatistics.get(0) : new SendStatistics();
                    // Each circle gets its count as the part and the delivered count as the whole;
                    // firstOpen is true only for the first response this view handles and false
                    // for every later one.
                    CircleStatsUtils.init(openedCircleView, sendStatistics.getUniqueOpened(), sendStatistics.getDelivered(), firstOpen);
                    CircleStatsUtils.init(clickedCircleView, sendStatistics.getUniqueClicked(), sendStatistics.getDelivered(), firstOpen);
                    firstOpen = false;
                }).build()
        );
    }

    private void fillCampaignStats() {
        int activeRespondersN = 0;
        int activeLandingPagesN = 0;
        int activeFormsN = 0;

        // Only delivered newsletters are counted, while autoresponders, landing pages and forms
        // count only their active or enabled entries.
        int newslettersN = ListKt.filterDeliveredOnly(data.getNewslettersObserver().get()).size();
        for (Autoresponder autoresponder : data.getTimeObserver().get()) {
            if (autoresponder.isActive()) {
                ++activeRespondersN;
            }
        }
        for (LandingPage landingPage : data.getLandingPagesObserver().get()) {
            // A landing page counts only when its status equals Status.ENABLED; any other status
            // is skipped.
            if (landingPage.getStatus().equals(Status.ENABLED)) {
                ++activeLandingPagesN;
            }
        }
        for (Form form : data.getFormsObserver().get()) {
            if (form.isEnabled()) {
                ++activeFormsN;
            }
        }
        newslettersView.setText(NumbersUtils.formatNumber(newslettersN));
        activeRespondersView.setText(NumbersUtils.formatNumber(activeRespondersN));
        activeLandingPagesView.setText(NumbersUtils.formatNumber(activeLandingPagesN));
        activeFormsView.setText(NumbersUtils.formatNumber(activeFormsN));
    }
}
