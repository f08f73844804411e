/*
 * Shows the details of one newsletter. afterInject takes the newsletter from the shared newsletter
 * map when a messageId is given, or else keeps the one passed as an argument, and computes
 * showStats once. showStats then picks the container layout, the toolbar colour and the mode
 * passed to init. start fills the header, send-type badge, progress bar and status in turn, and
 * builds the options menu from the newsletter's state. refresh reloads the two child fragments
 * and, when statistics apply, downloads total statistics; that updates the contact count, the
 * status line and the data date. Cancel and delete ask for confirmation first, and their dialog
 * callbacks return to the previous screen on success.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.builders.operators.DualOperator;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.base.details.MessageDetailsFragment;
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment_;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.Step1NewsletterHeaderFragment_;
import com.melmeren.getresponse.managers.NewslettersManager;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.ui.AppBarScrollUtils;
import com.melmeren.getresponse.utils.ui.DateUtils;
import com.melmeren.getresponse.utils.ui.MaterialDialogUtils;

import java.util.List;

import org.joda.time.LocalDateTime;

@Title(R.string.newsletters)
public class NewsletterDetailsFragment extends MessageDetailsFragment {

    private static final int DELETE_DRAFT_REQUEST = 0;
    private static final int CANCEL_SCHEDULED_REQUEST = 1;

    /**
     * Key into the shared newsletter map; when it is set and the map is available, the map entry
     * replaces any newsletter passed as an argument.
     */
    protected String messageId;

    /**
     * When true, start triggers reportClick straight away, as if the report menu item had been
     * pressed.
     */
    protected boolean sendReport;

    protected Newsletter newsletter;

    protected TextView dateView;

    protected TextView campaignView;

    protected TextView dataDateView;

    protected TextView subjectView;

    protected TextView sendType;

    protected ProgressBar sendProgressView;

    protected NewslettersManager newslettersManager;

    /**
     * Computed once in afterInject and left false if the newsletter map is not yet set. refresh
     * and initStatus call shouldShowStatistics again instead of reading this field.
     */
    private boolean showStats;

    /**
     * Both callbacks go back on success; onConnectCallbacks connects them so their results are
     * delivered to this fragment.
     */
    Callback<Void> deleteCallback = new DialogCallback.Builder<Void>(this).onSuccess((c -> back())).build();
    Callback<Newsletter> cancelScheduleCallback = new DialogCallback.Builder<Newsletter>(this).onSuccess((c -> back())).build();

    /**
     * Static so that other screens can start the same reuse flow: it logs a messageReuse UI event,
     * then opens step one of newsletter creation prefilled with the given newsletter.
     */
    public static void reuseMessage(String screenName, BaseAAFragment fragment, Newsletter newsletter) {
        fragment.getAnalyticsUtils().sendEvent(screenName, GACategory.UI_ACTION, GAAction.UI_PRESSED, "messageReuse");
        fragment.getMainActivity().openFragment(Step1NewsletterHeaderFragment_.builder().message(newsletter).build(), true);
    }

    @Override
    protected Message getMessage() {
        return newsletter;
    }

    @Override
    protected void updateActionBar(ActionBar actionBar) {
        // The title and subtitle are only replaced once the newsletter is known, and the subtitle
        // is blanked so that only the newsletter name shows.
        if (newsletter != null) {
            actionBar.setSubtitle("");
            actionBar.setTitle(newsletter.getName());
        }
        super.updateActionBar(actionBar);
    }


    /**
     * Runs at the end of injection, after the arguments are read. If the map lookup misses, the
     * user is sent to the dashboard and the method returns before showStats is computed.
     */
    protected void afterInject() {
        if (data.getNewsletterMapObserver().isSet()) {
            if (messageId != null) {
                newsletter = data.getNewsletterMapObserver().get().get(messageId);
                if (newsletter == null) {
                    getMainActivity().openFragment(DashboardFragment_.builder().build(), false);
                    return;
                }
            }
            showStats = shouldShowStatistics();
        }
    }

    /**
     * Statistics apply to delivered newsletters, to split tests whose send time has passed and to
     * automation messages, and only with the read-email-analytics grant. Example: a split test
     * with sendOn one hour ahead gives false; one with sendOn yesterday gives true if the grant is
     * present.
     */
    private boolean shouldShowStatistics() {
        return ((newsletter.isDelivered() || (newsletter.getNewsletterType().equals(Newsletter.Type.SPLITTEST) && !splitTestIsNotSendYet()) || newsletter.getNewsletterType().equals(Newsletter.Type.AUTOMATION))) && permissionManager.isGrantedReadEmailAnalytics();
    }

    /**
     * True when there is no send time or it lies in the future, compared with the device's local
     * time.
     */
    private boolean splitTestIsNotSendYet() {
        return newsletter.getSendOn() == null || newsletter.getSendOn().isAfter(LocalDateTime.now());
    }

    @Override
    protected int getContainerLayout() {
        // Without statistics the draft container is used instead of the parent's layout.
        return !showStats ? R.layout.fragment_draft_container : super.getContainerLayout();
    }


    /**
     * Does nothing until the map holds data and a newsletter is resolved. A pending sendReport
     * fires only after the views are filled, and the preview button is hidden for drafts and
     * scheduled newsletters.
     */
    protected void start() {
        if (data.getNewsletterMapObserver().get() != null  && newsletter != null) {
            prepareToolbar();
            initStatus();
            initCampaignDetails();
            initNewsletterSendType();
            init(showStats, R.id.newsletter_details_stats_container, dataDateView, subjectView, newsletter.isDraft() ? "Draft Statistics" : "Newsletter Statistics");
            initProgress();
            checkPermission();
            if (sendReport) {
                reportClick();
            }
            if (newsletter.isDraft() || newsletter.isScheduled()) {
                if (previewView != null) {
                    previewView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows a labelled badge with a left vector icon when time travel or perfect timing is on. If
     * both are set, perfect timing wins because it overwrites the time-travel defaults; with
     * neither set, the badge is hidden.
     */
    private void initNewsletterSendType() {
        Newsletter.SendSettings sendSettings = newsletter.getSendSettings();
        if(sendSettings.isTimeTravel() || sendSettings.isPerfectTiming()){
            int timingNameId = R.string.time_travel;
            int image = R.drawable.time_travel;
            if(sendSettings.isPerfectTiming()){
                image=R.drawable.perfect_timing;
                timingNameId =R.string.perfect_timing;
            }
            sendType.setText(timingNameId);
            sendType.setCompoundDrawablesWithIntrinsicBounds(
                    VectorDrawableCompat.create(getResources(), image, getContext().getTheme()), null, null, null);
            // setCompoundDrawablePadding takes raw pixels, so this gap does not scale with screen
            // density.
            sendType.setCompoundDrawablePadding(10);
            sendType.setVisibility(View.VISIBLE);
        }else {
            sendType.setVisibility(View.GONE);
        }
    }

    /**
     * The bar is visible only while the send status is IN_PROGRESS, with the total as max and the
     * sent count as progress; for example, a total of 1000 with 250 sent fills a quarter.
     */
    private void initProgress() {
        if (Newsletter.SendStatus.IN_PROGRESS.equals(newsletter.getSendMetrics().getStatus())) {
            sendProgressView.setVisibility(View.VISIBLE);
            sendProgressView.setMax(newsletter.getSendMetrics().getTotal());
            sendProgressView.setProgress(newsletter.getSendMetrics().getSent().intValue());
        } else {
            sendProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectCallbacks(CallbacksConnector connector) {
        super.onConnectCallbacks(connector);
        connector.connectCallback(cancelScheduleCallback, deleteCallback);
    }

    /**
     * appBarLayout can be null in the current layout; the scroll restriction applies only to users
     * without the read-manage-broadcast grant.
     */
    private void checkPermission() {
        if (appBarLayout != null && !permissionManager.isGrantedReadManageBroadcast())
            AppBarScrollUtils.blockAppBarClosed(appBarLayout, collapseToolbar);
    }

    /**
     * The campaign name is looked up only after the data download; an unknown campaign id shows an
     * empty name.
     */
    private void initCampaignDetails() {
        if (data.isDataDownloaded()) {
            Campaign campaign = data.getCampaignMapObserver().get().get(newsletter.getCampaign().getId());
            campaignView.setText(campaign == null ? "" : campaign.getName());
        }
    }

    private void prepareToolbar() {
        if (collapseToolbar != null) {
            collapseToolbar.setTitle(newsletter.getName());
        }
        // In landscape without statistics, the toolbar is given the action bar colour.
        if (!showStats && !isPortrait()) {
            toolbarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.actionbar_color));
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_newsletter_details;
    }

    @Override
    protected void refresh(boolean clearCache) {
        if (newsletter != null && pullToRefreshLayout != null) {
            clearCache(clearCache);

            getRefreshableFragment(R.id.newsletter_details_stats_container).refresh(connection.getApi());
            getRefreshableFragment(R.id.details_preview_container).refresh(connection.getApi());

            if (shouldShowStatistics()) {
                downloadStats();
            } else {
                pullToRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * onStart shows the cached data time when a cached result is used. On success the contact
     * amount is set from the statistics list and the status is rebuilt, and a fresh result is
     * stamped with the current time. onFinish ends the refresh spinner.
     */
    private void downloadStats() {
        GetResponseRestApi api = connection.getApi();
        api.newsletterTotalStatistics(newsletter.getId(), new FragmentCallback.Builder(this)
                .onStart((DualOperator<CacheInfo, AsyncResult>) (c, p) -> {
                    if (c.isCached)
                        dataDateView.setText(getUpdateTimeString(c.dataTime));
                })
                .onSuccessWithCacheInfo((DualOperator<List, CacheInfo>) (o, c) -> {
                    newsletter.setContactAmmountFromStatsList(o);
                    initStatus();
                    if (!c.isCached)
                        dataDateView.setText(getUpdateTimeString(System.currentTimeMillis()));
                }).onFinish( () -> {
                    pullToRefreshLayout.setRefreshing(false);
                }).build());
    }


    /**
     * Called again after statistics load, so the contact amount set from the list appears in the
     * send-date text.
     */
    private void initStatus() {
        dateView.setText(getStatus(newsletter, shouldShowStatistics()), TextView.BufferType.SPANNABLE);
    }

    /**
     * Drops two connection memory-cache entries, and only when a forced refresh is asked for.
     */
    private void clearCache(boolean clear) {
        if (clear) {
            connection.clearMemoryCache(6);
            connection.clearMemoryCache(19);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // No state-specific items are added until the newsletter is known.
        if (newsletter == null)
            return;

        if (newsletter.isScheduled()) {
            inflater.inflate(R.menu.scheduled_details, menu);
            if (!permissionManager.isGranted("write/manage_broadcast"))
                menu.findItem(R.id.scheduled_details_cancel).setVisible(false);
        } else if (newsletter.isDelivered()) {
            inflater.inflate(R.menu.delivered_details, menu);
            if (!permissionManager.isGranted("write/statistics_email_analytics"))
                menu.findItem(R.id.delivered_details_report).setVisible(false);
            menu.findItem(R.id.delivered_details_reuse).setVisible(permissionManager.isGranted("write/manage_broadcast", "write/message_send"));
        } else {
            inflater.inflate(R.menu.drafts_details, menu);
            menu.findItem(R.id.drafts_details_reuse).setVisible(permissionManager.isGranted("write/manage_broadcast", "write/message_send"));
            if (!permissionManager.isGranted("write/manage_broadcast"))
                menu.findItem(R.id.drafts_details_delete).setVisible(false);
        }
    }

    protected void reuseClick() {
        reuseMessage(getScreenName(), this,newsletter);
    }

    /**
     * Fetches total statistics and passes them to the inherited sendStatisticsFragmentCallback
     * through generateCallback.
     */
    protected void reportClick() {
        analyticsUtils.sendClickUi(getScreenName(), "messageReport");
        GetResponseRestApi api = connection.getApi();
        api.newsletterTotalStatistics(newsletter.getId(), generateCallback(sendStatisticsFragmentCallback));
    }

    protected void cancelClick() {
        // The cancel request and its analytics event are sent only from the dialog listener;
        // success returns to the previous screen through cancelScheduleCallback.
        MaterialDialogUtils.INSTANCE.showYesNoDialog(getContext(), R.string.this_message_will_be_canceled, (dialog, which) -> {
            analyticsUtils.sendClickUi(getScreenName(), "messageCancel");
            newslettersManager.cancelScheduled(newsletter, generateCallback(cancelScheduleCallback));
        });
    }

    protected void deleteClick() {
        // As with cancel, the delete request goes out only from the dialog listener, and
        // deleteCallback goes back on success.
        MaterialDialogUtils.INSTANCE.showYesNoDialog(getContext(), R.string.this_message_will_be_deleted, (dialog, which) -> {
            analyticsUtils.sendClickUi(getScreenName(), "messageDelete");
            newslettersManager.deleteNewsletter(newsletter, generateCallback(deleteCallback));
        });
    }

    /**
     * Drafts show their creation date. Other newsletters show their send date, plus the contact
     * amount when statistics are shown.
     */
    private String getStatus(Newsletter newsletter, boolean showStats) {
        if (newsletter.isDraft()) {
            return DateUtils.getCreatedOnString(getContext(),newsletter.getCreatedOn());
        } else {
            if (!showStats) {
                return DateUtils.getSendAtDateString(getContext(),newsletter.getSendOn());
            } else {
                return DateUtils.getSendAtDateToContactsString(getContext(),newsletter.getSendOn(), newsletter.getContactAmount());
            }
        }
    }
}
