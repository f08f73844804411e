/*
 * Drives the home-screen widget that shows the latest delivered broadcast newsletter of a chosen
 * campaign, with its send time, preview image and open and click rates. A refresh starts in
 * updateWidgetData. It shows a login prompt when no login is stored; otherwise it reads the
 * widget's campaign id from private preferences. downloadWidgetData then shows a spinner,
 * getCurrentCampaignId resolves the campaigns, downloadNewsletterData picks the last delivered
 * newsletter, and showWidgetData fills the views and fetches statistics last. One RemoteViews
 * object is built per refresh and carried through every asynchronous callback, each of which
 * changes it and pushes it again. Reload taps send the DATA_CHANGE broadcast to
 * LastMessageWidgetProvider_, which re-enters onUpdate for that one widget.
 */
package com.melmeren.getresponse.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.Config;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.activities.login.LoginByPasswordActivity_;
import com.melmeren.getresponse.activities.widget.LastMessageWidgetSettingsActivity_;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.Step1NewsletterHeaderFragment_;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.models.StartScreenInfo;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.NewsletterUtils;
import com.melmeren.getresponse.utils.api.CampaignUtils;
import com.melmeren.getresponse.utils.api.StatisticsUtils;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LastMessageWidgetProvider extends AppWidgetProvider {

    /**
     * Custom broadcast action for the reload button; onReceive turns it into an onUpdate for the
     * widget id carried in the "id" extra.
     */
    public final static String DATA_CHANGE = "com.melmeren.getresponse.widgets.LastMessageWidgetProvider.APPWIDGET_UPDATE";
    /**
     * Preference key prefix: the key for a widget is this prefix plus its id, so widget 42 reads
     * "lastMessageWidgetCampId_42" from the preferences file named after this class.
     */
    public final static String WIDGET_SETTINGS_PREFIX = "lastMessageWidgetCampId_";

    /**
     * Passed as widgetName to RouteActivity_ and used as the label of the uninstall analytics
     * event.
     */
    public final static String WIDGET_NAME = "bLastMessage";

    /**
     * Assigned by LastMessageWidgetProvider_ at the start of each broadcast.
     */
    protected Connection connection;

    /**
     * Assigned by LastMessageWidgetProvider_ before super.onReceive runs, so it is already set
     * when onDeleted is dispatched from there.
     */
    protected AnalyticsUtils analyticsUtils;

    /**
     * Renders the loaded state for one widget. It binds the settings, reload and body taps and
     * writes the campaign title. It then shows either the newsletter with its stats or, when
     * newsletter is null, the "no message" state with a placeholder image. currentCampaign must
     * not be null, because its name is read in both cases.
     */
    protected static void showWidgetData(final RemoteViews remoteViews,
                                         final Context context, final Newsletter newsletter, final int appWidgetId, Campaign currentCampaign) {
        // The settings screen is started from the widget rather than from an activity, hence
        // FLAG_ACTIVITY_NEW_TASK; the widget id tells it which widget is being reconfigured.
        Intent powerModeSettings = LastMessageWidgetSettingsActivity_.intent(context).
                flags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).
                appWidgetId(appWidgetId).
                buttonClick(true).get();

        // The request code is the current time in milliseconds modulo Integer.MAX_VALUE, a
        // non-negative int that changes between calls. PendingIntent matching ignores extras, so
        // with a fixed code and FLAG_UPDATE_CURRENT, separate widgets would share one intent and
        // overwrite each other's extras.
        remoteViews.setOnClickPendingIntent(R.id.widget_last_message_change_camp,
                PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), powerModeSettings, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // Clears what the login prompt or loading state may have left on the same layout: the
        // prompt and spinner are hidden, and the settings and reload buttons are shown.
        remoteViews.setViewVisibility(R.id.widget_last_message_no_login, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_last_message_change_camp, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_last_message_reload, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_last_message_progress, View.GONE);

        // The refresh broadcast targets LastMessageWidgetProvider_ and carries the widget id under
        // "id", the key onReceive reads.
        Intent refresh = new Intent(context, LastMessageWidgetProvider_.class).setAction(DATA_CHANGE);
        refresh.putExtra("id", appWidgetId);

        remoteViews.setOnClickPendingIntent(R.id.widget_last_message_reload,
                PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), refresh, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        remoteViews.setTextViewText(R.id.widget_last_message_title, context.getString(R.string._last_message, currentCampaign.getName()));

        if (newsletter != null) {
            remoteViews.setViewVisibility(R.id.widget_last_message_no_message, View.GONE);

            // Tapping the widget opens the newsletter's detail screen inside the dashboard, with
            // the newsletter passed as a parameter.
            StartScreenInfo startScreenInfo = StartScreenInfo.newBuilder()
                    .fragment(NewsletterDetailsFragment_.class)
                    .addParam("newsletter", newsletter)
                    .runDashboard()
                    .build();

            Intent appIntent = RouteActivity_.
                    intent(context).
                    startScreenInfo(startScreenInfo).
                    flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                    widgetName(LastMessageWidgetProvider.WIDGET_NAME).
                    get();

            remoteViews.setOnClickPendingIntent(R.id.widget_last_message,
                    PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // Date and time come from the same send date: the time through the DateTimeUtils_
            // formatter, the date through Config.LONG_DATE_FORMAT.
            String time = newsletter.getSendOn().toString(DateTimeUtils_.getInstance_(context).getTimeFormatter());

            remoteViews.setTextViewText(R.id.widget_last_message_subject, newsletter.getSubject());
            remoteViews.setTextViewText(R.id.widget_last_message_sent_on_date, Config.LONG_DATE_FORMAT.print(newsletter.getSendOn()));
            remoteViews.setTextViewText(R.id.widget_last_message_sent_on_time, context.getString(R.string.at_, time));

            // The preview URL is built against the connection's image domain, and loading it into
            // the preview view is handed to ImageManager_ together with the widget id.
            String imageUrl = newsletter.getImageUrl(Connection_.getInstance_(context).getImageDomain(), true);
            ImageManager_.getInstance_(context).showImageOnRemoteViews(imageUrl, remoteViews, R.id.widget_last_message_preview, appWidgetId);

            // Pushes subject, date and image now, so they appear before the statistics request
            // below returns.
            AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, remoteViews);

            // A known contact count of zero or less shows zeros without any request; a null count
            // falls through to downloading the stats.
            if (newsletter.getContactAmount() != null && newsletter.getContactAmount() <= 0) {
                remoteViews.setTextViewText(R.id.widget_last_contacts, "0 " + context.getString(R.string.contacts_low));
                remoteViews.setTextViewText(R.id.widget_last_opened, "0%");
                remoteViews.setTextViewText(R.id.widget_last_clicked, "0%");
                AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, remoteViews);
            } else {
                downloadNewsletterStats(remoteViews, context, newsletter, appWidgetId);
            }

        } else {
            // Without a delivered newsletter, the tap opens the first step of creating a
            // newsletter instead.
            StartScreenInfo startScreenInfo = StartScreenInfo.newBuilder()
                    .fragment(Step1NewsletterHeaderFragment_.class)
                    .build();

            Intent appIntent = RouteActivity_.
                    intent(context).
                    startScreenInfo(startScreenInfo).
                    flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                    widgetName(LastMessageWidgetProvider.WIDGET_NAME).
                    get();

            remoteViews.setOnClickPendingIntent(R.id.widget_last_message,
                    PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            remoteViews.setImageViewResource(R.id.widget_last_message_preview, R.drawable.newsletter_placeholder);
            remoteViews.setViewVisibility(R.id.widget_last_message_no_message, View.VISIBLE);

            AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, remoteViews);
        }
    }

    /**
     * Requests the newsletter's total statistics. On success it writes recipients, unique open
     * rate and unique click rate into the shared RemoteViews and pushes it again; only the first
     * list element is used.
     */
    private static void downloadNewsletterStats(final RemoteViews remoteViews, final Context context, final Newsletter newsletter, final int appWidgetId) {
        GetResponseRestApi api = Connection_.getInstance_(context).getApi();

        api.newsletterTotalStatistics(newsletter.getId(), new Callback.Builder<List<SendStatistics>>().
                onSuccess(sendStatisticsList -> {
                    // An empty result is replaced by one default SendStatistics, so get(0)
                    // succeeds and the texts are written from its default values.
                    if (sendStatisticsList.isEmpty()) {
                        sendStatisticsList.add(new SendStatistics());
                    }

                    final SendStatistics stats = sendStatisticsList.get(0);

                    remoteViews.setTextViewText(R.id.widget_last_contacts, context.getString(R.string.to_low, stats.getSent()));
                    // Rates are unique opens and unique clicks against the sent count, computed by
                    // StatisticsUtils.getPercent with a percent sign appended.
                    remoteViews.setTextViewText(R.id.widget_last_opened, StatisticsUtils.getPercent(stats.getUniqueOpened(), stats.getSent()) + "%");
                    remoteViews.setTextViewText(R.id.widget_last_clicked, StatisticsUtils.getPercent(stats.getUniqueClicked(), stats.getSent()) + "%");

                    AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, remoteViews);
                }).build());
    }

    /**
     * Refreshes one widget; called from onUpdate and updateWidgets.
     */
    public static void updateWidgetData(final Context context, final int appWidgetId) {
        // An empty stored login means no user is signed in, so the widget shows only a login
        // prompt; tapping it opens LoginByPasswordActivity_ with the widget id.
        if (new Settings_(context).login().get().equals("")) {
            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_last_message);

            Intent appIntent = new Intent(context, LoginByPasswordActivity_.class);
            appIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            remoteViews.setOnClickPendingIntent(R.id.widget_last_message_no_login,
                    PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            remoteViews.setViewVisibility(R.id.widget_last_message_no_login, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_last_message_change_camp, View.GONE);

            // Uses the plain title without a campaign name, since no campaign can be resolved
            // without a login.
            remoteViews.setTextViewText(R.id.widget_last_message_title, context.getString(R.string.last_message));


            AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, remoteViews);
        } else {
            SharedPreferences preferences = context.getSharedPreferences(LastMessageWidgetProvider.class.getName(), Context.MODE_PRIVATE);
            final String currentCampaignId = preferences.getString(LastMessageWidgetProvider.WIDGET_SETTINGS_PREFIX + appWidgetId, "");

            // When no campaign id is stored for this widget, nothing is downloaded and the widget
            // keeps its current views.
            if (!currentCampaignId.equals("")) {
                downloadWidgetData(context, currentCampaignId, appWidgetId);
            }
        }
    }

    /**
     * Fetches all campaigns, resolves the current one and delivers ids, current campaign and list
     * as a CampaignsInfo; request errors go to callback.onError. The stored id is used if found.
     * The all-campaigns id selects that entry, and any other id falls back to the default
     * campaign.
     */
    public static void getCurrentCampaignId(Context context, final String currentCampaignId, Callback<CampaignsInfo> callback) {
        GetResponseRestApi api = Connection_.getInstance_(context).getApi();

        api.campaigns(new Callback.Builder<List<Campaign>>().onSuccess(campaignsResult -> {
            Campaign defaultCampaign = null;
            Campaign currentCampaign = null;

            // Later matches overwrite earlier ones, so if several campaigns are marked default,
            // the last one in API order wins.
            for (Campaign campaign : campaignsResult) {
                if (campaign.isDefault()) {
                    defaultCampaign = campaign;
                }

                if (campaign.getId().equals(currentCampaignId)) {
                    currentCampaign = campaign;
                }
            }

            // With no campaign marked default, the first campaign in API order stands in. This
            // runs before sorting, so the sort does not change the choice.
            if (defaultCampaign == null) {
                defaultCampaign = campaignsResult.get(0);
            }

            // The all-campaigns entry is not part of the API list, so its id is checked separately
            // and takes precedence over the loop's result.
            if (currentCampaignId.equals(CampaignsManager.Companion.getAllCampaigns().getId())) {
                currentCampaign = CampaignsManager.Companion.getAllCampaigns();
            } else if (currentCampaign == null) {
                currentCampaign = defaultCampaign;
            }

            // Sorts the received list in place by Campaign's natural order, then puts the
            // all-campaigns entry at index 0.
            Collections.sort(campaignsResult);
            campaignsResult.add(0, CampaignsManager.Companion.getAllCampaigns());

            // CampaignUtils derives the ids string from the current campaign and the full list;
            // later queries use it as their campaign filter.
            final String campaignIds = CampaignUtils.getRestCampaignId(currentCampaign, campaignsResult);
            callback.onSuccess(new CampaignsInfo(campaignIds, currentCampaign, campaignsResult));
        }).onError(callback::onError).build());
    }

    /**
     * Shows the spinner in place of the reload button at once, then resolves the campaign and
     * loads the newsletter. The same RemoteViews instance goes to every later step, so their
     * changes accumulate, and a failure at either request ends in showError.
     */
    public static void downloadWidgetData(final Context context, final String currentCampaignId, final int appWidgetId) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_last_message);
        remoteViews.setViewVisibility(R.id.widget_last_message_reload, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_last_message_progress, View.VISIBLE);

        AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, remoteViews);

        getCurrentCampaignId(context, currentCampaignId, new Callback.Builder<CampaignsInfo>().
                onSuccess(campaignsInfo -> downloadNewsletterData(campaignsInfo, context, remoteViews, appWidgetId))
                .onError(error -> showError(remoteViews, context, appWidgetId)).build());
    }

    /**
     * Loads broadcast newsletters for the resolved ids, keeps only the delivered ones and passes
     * the one picked by NewsletterUtils.getLastDelivered to showWidgetData, handing on the
     * application context rather than the receiver's.
     */
    private static void downloadNewsletterData(CampaignsInfo campaignsInfo, final Context context, final RemoteViews remoteViews, final int appWidgetId) {
        GetResponseRestApi api = Connection_.getInstance_(context).getApi();

        api.newsletters(campaignsInfo.ids, Newsletter.Type.BROADCAST, new
                Callback.Builder<List<Newsletter>>()
                .onSuccess(newsletterList -> {

                    final ArrayList<Newsletter> deliveredNewsletters = new ArrayList<>();
                    for (Newsletter newsletter : newsletterList) {
                        if (newsletter.isDelivered())
                            deliveredNewsletters.add(newsletter);
                    }

                    final Newsletter lastNewsletter = NewsletterUtils.
                            getLastDelivered(deliveredNewsletters);

                    showWidgetData(remoteViews, context.getApplicationContext(), lastNewsletter, appWidgetId, campaignsInfo.currentCampaign);
                })
                .onError((e) -> {
                    showError(remoteViews, context, appWidgetId);
                }).build());
    }

    /**
     * Failure state: stops the spinner and brings back a reload button bound to a fresh refresh
     * broadcast, leaving the other texts as they were.
     */
    private static void showError(RemoteViews remoteViews, Context context, int appWidgetId) {
        Intent refresh = new Intent(context, LastMessageWidgetProvider_.class).setAction(DATA_CHANGE);
        refresh.putExtra("id", appWidgetId);
        remoteViews.setOnClickPendingIntent(R.id.widget_last_message_reload,
                PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), refresh, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setViewVisibility(R.id.widget_last_message_reload, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_last_message_progress, View.GONE);
        AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, remoteViews);
    }

    /**
     * Refreshes every placed instance of this widget, looked up through the
     * LastMessageWidgetProvider_ component.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, LastMessageWidgetProvider_.class));

        for (int appWidgetId : appWidgetIds) {
            updateWidgetData(context, appWidgetId);
        }
    }

    /**
     * Called by the system and by the DATA_CHANGE path in onReceive; each widget id is refreshed
     * on its own.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // drop the cached entries of cache type 6 so the widget gets fresh data
        Connection_.getInstance_(context).clearMemoryCache(new int[]{6});

        for (int appWidgetId : appWidgetIds) {
            updateWidgetData(context, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The reload broadcast is handled here, and a missing "id" extra yields 0. Every other
        // action goes to AppWidgetProvider's own dispatch, which calls onUpdate, onDeleted and the
        // rest.
        if (DATA_CHANGE.equals(intent.getAction())) {
            int appWidgetId = intent.getIntExtra("id", 0);
            onUpdate(context, AppWidgetManager.getInstance(context), new int[]{appWidgetId});
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Sends one uninstall event per call, however many widget ids were removed.
        this.analyticsUtils.sendEvent("Widget", GACategory.WIDGET, GAAction.UNINSTALL, LastMessageWidgetProvider.WIDGET_NAME);
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Result of getCurrentCampaignId: ids is the campaign filter for REST queries, currentCampaign
     * the resolved selection, and campaigns the sorted list headed by the all-campaigns entry.
     */
    public static class CampaignsInfo {
        public String ids;
        public Campaign currentCampaign;
        public List<Campaign> campaigns;

        public CampaignsInfo(String ids, Campaign currentCampaign, List<Campaign> campaigns) {
            this.ids = ids;
            this.currentCampaign = currentCampaign;
            this.campaigns = campaigns;
        }
    }
}
