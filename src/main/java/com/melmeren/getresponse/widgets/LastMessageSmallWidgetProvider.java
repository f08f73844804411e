/*
 * Fills the small "last message" home-screen widget for one campaign per widget instance. A
 * refresh from onUpdate, from the DATA_CHANGE reload broadcast or from updateWidgets runs
 * updateWidgetData for each widget id. If no login is stored, the widget shows a sign-in prompt.
 * Otherwise the campaign id saved for that widget is resolved, and its delivered broadcast
 * newsletters are fetched. The most recent one is drawn by showWidgetData, which then fetches its
 * statistics to fill the counters. Every layout push goes through AppWidgetManagerProxy, and any
 * load error restores the reload button.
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
import com.melmeren.getresponse.activities.widget.LastMessageSmallWidgetSettingsActivity_;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.Step1NewsletterHeaderFragment_;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;
import com.melmeren.getresponse.models.StartScreenInfo;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.NewsletterUtils;
import com.melmeren.getresponse.utils.api.StatisticsUtils;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class LastMessageSmallWidgetProvider extends AppWidgetProvider {

    /**
     * Label sent with the uninstall analytics event and passed to RouteActivity as widgetName.
     */
    public static final String WIDGET_NAME = "sLastMessage";
    /**
     * The preference key is this prefix plus the widget id, so widget 42 stores its campaign under
     * "lastMessageSmallWidgetCampId_42".
     */
    public static final String WIDGET_SETTINGS_PREFIX = "lastMessageSmallWidgetCampId_";

    /**
     * Custom action for the reload button's broadcast; onReceive checks for it before normal
     * provider dispatch.
     */
    public static final String DATA_CHANGE = "com.melmeren.getresponse.widgets." +
            "LastMessageSmallWidgetProvider.APPWIDGET_UPDATE";

    /**
     * Set by LastMessageSmallWidgetProvider_.init_ before each broadcast is handled; the static
     * methods fetch Connection_.getInstance_ themselves.
     */
    protected Connection connection;

    /**
     * onDeleted uses this field, so it must have been set by LastMessageSmallWidgetProvider_.init_
     * before the broadcast reaches onDeleted.
     */
    protected AnalyticsUtils analyticsUtils;


    /**
     * Draws the loaded state into views and pushes it. It first wires the campaign-change and
     * reload buttons and sets the title. Then it branches: with a newsletter it shows its details
     * and later adds statistics, and with null it shows the "no message" view. With a newsletter,
     * the same RemoteViews object is pushed twice, first right away and again once statistics
     * arrive. The second push therefore carries every earlier setting plus the counters. campaign
     * must not be null, because its name is read for the title.
     */
    protected static void showWidgetData(final RemoteViews views, Context context, Newsletter newsletter, int appWidgetId, Campaign campaign) {

        Intent configIntent = LastMessageSmallWidgetSettingsActivity_.
                intent(context).
                flags(Intent.FLAG_ACTIVITY_NEW_TASK|
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).
                appWidgetId(appWidgetId).
                buttonClick(true).
                get();

        // The request code is the current time modulo Integer.MAX_VALUE, so calls in different
        // milliseconds get distinct PendingIntents instead of sharing one. FLAG_IMMUTABLE stops
        // the widget host from filling in or changing the intent.
        views.setOnClickPendingIntent(R.id.widget_small_last_message_change_camp,
                PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), configIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        views.setViewVisibility(R.id.widget_small_last_message_change_camp, View.VISIBLE);
        views.setViewVisibility(R.id.widget_small_last_message_no_login, View.GONE);

        views.setViewVisibility(R.id.widget_small_last_message_reload, View.VISIBLE);
        views.setViewVisibility(R.id.widget_small_last_message_progress, View.GONE);

        // Targets the LastMessageSmallWidgetProvider_ subclass, so its init_ runs before onReceive
        // reads the "id" extra back.
        Intent reloadIntent = new Intent(context, LastMessageSmallWidgetProvider_.class).setAction(LastMessageSmallWidgetProvider.DATA_CHANGE);
        reloadIntent.putExtra("id", appWidgetId);
        views.setOnClickPendingIntent(R.id.widget_small_last_message_reload,
                PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), reloadIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        views.setTextViewText(R.id.widget_small_last_message_title, context.getString(R.string._last_message, campaign.getName()));

        if (newsletter != null) {
            views.setViewVisibility(R.id.widget_small_last_message_no_message, View.GONE);

            // A tap on the widget opens RouteActivity on NewsletterDetailsFragment_, with this
            // newsletter passed as the "newsletter" parameter.
            StartScreenInfo startScreenInfo = StartScreenInfo.newBuilder().fragment(NewsletterDetailsFragment_.class).
                    runDashboard().
                    addParam("newsletter", newsletter).
                    build();

            Intent intent = RouteActivity_.intent(context).
                    startScreenInfo(startScreenInfo).
                    flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                    widgetName(WIDGET_NAME).get();
            views.setOnClickPendingIntent(R.id.widget_small_last_message,
                    PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // The time part uses the app's time formatter and the date part uses
            // Config.LONG_DATE_FORMAT; both are filled into the send_on_at string.
            String sendOn = newsletter.getSendOn().toString(DateTimeUtils_.getInstance_(context).getTimeFormatter());
            views.setTextViewText(R.id.widget_small_last_message_subject, newsletter.getSubject());
            views.setTextViewText(R.id.widget_small_last_message_sent_on_date_time,
                    context.getString(R.string.send_on_at, Config.LONG_DATE_FORMAT.print(newsletter.getSendOn()), sendOn));

            // This first push shows the subject and date without waiting for the statistics
            // request.
            AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, views);

            GetResponseRestApi api = Connection_.getInstance_(context).getApi();

            api.newsletterTotalStatistics(newsletter.getId(),
                    new Callback.Builder<List<SendStatistics>>().onSuccess(sendStatistics -> {
                        // An empty result is padded with a default SendStatistics so that get(0)
                        // cannot fail; the counters then show that default object's values.
                        if (sendStatistics.isEmpty()) {
                            sendStatistics.add(new SendStatistics());
                        }

                        SendStatistics stats = sendStatistics.get(0);

                        views.setTextViewText(R.id.widget_small_last_contacts, context.getString(R.string.to_low, stats.getSent()));

                        // The opened and clicked figures are the unique counts as a percentage of
                        // sent, computed by StatisticsUtils.getPercent and suffixed with "%".
                        views.setTextViewText(R.id.widget_small_last_opened,
                                StatisticsUtils.getPercent(stats.getUniqueOpened(), stats.getSent()) + "%");
                        views.setTextViewText(R.id.widget_small_last_clicked,
                                StatisticsUtils.getPercent(stats.getUniqueClicked(), stats.getSent()) + "%");

                        AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, views);
                    }).build());
        } else {
            // With no delivered newsletter, a tap opens the first step of creating a newsletter
            // instead.
            StartScreenInfo startScreenInfo = StartScreenInfo.newBuilder().fragment(Step1NewsletterHeaderFragment_.class).build();
            Intent intent = RouteActivity_.intent(context).
                    startScreenInfo(startScreenInfo).
                    flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                    widgetName(WIDGET_NAME).get();
            views.setOnClickPendingIntent(R.id.widget_small_last_message,
                    PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            views.setViewVisibility(R.id.widget_small_last_message_no_message, View.VISIBLE);

            AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, views);
        }
    }

    /**
     * Nothing is pushed when a login exists but no campaign id is stored for this widget, so the
     * widget keeps whatever it showed before.
     */
    public static void updateWidgetData(Context context, int appWidgetId) {
        Settings_ settings = new Settings_(context);
        String login = settings.login().get();
        if (login.equals("")) {
            // Builds a fresh layout that shows only the sign-in prompt and hides the campaign
            // button. A tap opens LoginByPasswordActivity_ with the widget id as an extra.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_small_last_message);
            Intent intent = new Intent(context, LoginByPasswordActivity_.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            views.setOnClickPendingIntent(R.id.widget_small_last_message_no_login,
                    PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            views.setViewVisibility(R.id.widget_small_last_message_no_login, View.VISIBLE);
            views.setViewVisibility(R.id.widget_small_last_message_change_camp, View.GONE);
            AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, views);
        } else {
            // Campaign choices live in a private preferences file named after this class's full
            // name.
            SharedPreferences config = context.getSharedPreferences(LastMessageSmallWidgetProvider.class.getName(), Context.MODE_PRIVATE);
            String campaignId = config.getString(WIDGET_SETTINGS_PREFIX + appWidgetId, "");

            if (!campaignId.equals("")) {
                downloadWidgetData(context, campaignId, appWidgetId);
            }
        }
    }

    /**
     * Swaps the reload button for a progress indicator and pushes that state right away. The same
     * views object is then carried through both callbacks, so later pushes start from it. On
     * success the data flow moves to downloadNewsletterData; on error it goes to showError.
     */
    public static void downloadWidgetData(Context context, String campaignId, int appWidgetId) {
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_small_last_message);
        views.setViewVisibility(R.id.widget_small_last_message_reload, View.GONE);
        views.setViewVisibility(R.id.widget_small_last_message_progress, View.VISIBLE);
        AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, views);

        LastMessageWidgetProvider.getCurrentCampaignId(context, campaignId,
                new Callback.Builder<LastMessageWidgetProvider.CampaignsInfo>().onSuccess(campaigns -> downloadNewsletterData(campaigns, context, views, appWidgetId))
                .onError(exception -> showError(context, appWidgetId, views)).build());
    }

    /**
     * Rewires the reload button and swaps the progress indicator back for it. views holds only the
     * changes made in downloadWidgetData, so this push carries no newsletter content.
     */
    private static void showError(Context context, int appWidgetId, RemoteViews views) {
        Intent reloadIntent = new Intent(context, LastMessageSmallWidgetProvider_.class).setAction(LastMessageSmallWidgetProvider.DATA_CHANGE);
        reloadIntent.putExtra("id", appWidgetId);
        views.setOnClickPendingIntent(R.id.widget_small_last_message_reload,
                PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), reloadIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        views.setViewVisibility(R.id.widget_small_last_message_reload, View.VISIBLE);
        views.setViewVisibility(R.id.widget_small_last_message_progress, View.GONE);
        AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, views);
    }

    /**
     * Requests broadcast newsletters for every id in campaigns.ids and keeps the delivered ones.
     * NewsletterUtils.getLastDelivered then picks one, and a null result leads showWidgetData into
     * its "no message" branch.
     */
    private static void downloadNewsletterData(final LastMessageWidgetProvider.CampaignsInfo campaigns, final Context context, final RemoteViews views, final int appWidgetId) {
        GetResponseRestApi api = Connection_.getInstance_(context).getApi();

        api.newsletters(campaigns.ids, Newsletter.Type.BROADCAST,
                new Callback.Builder<List<Newsletter>>().onSuccess(response -> {
                    List<Newsletter> deliverMessages = new ArrayList<>();
                    for (Newsletter newsletter : response) {
                        if (newsletter.isDelivered()) {
                            deliverMessages.add(newsletter);
                        }
                    }

                    Newsletter newsletter = NewsletterUtils.getLastDelivered(deliverMessages);

                    // The application context is passed on, so the intents and the statistics
                    // callback built in showWidgetData hold it rather than the receiver's context.
                    showWidgetData(views, context.getApplicationContext(), newsletter, appWidgetId, campaigns.currentCampaign);
                }).onError(exception -> showError(context, appWidgetId, views)).build());
    }

    /**
     * Refreshes every placed instance of LastMessageSmallWidgetProvider_. Unlike onUpdate, it does
     * not clear the connection's memory cache first.
     */
    public static void updateWidgets(Context context) {
        ComponentName thisWidget = new ComponentName(context, LastMessageSmallWidgetProvider_.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int appWidgetId : appWidgetIds) {
            updateWidgetData(context, appWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Connection connection = Connection_.getInstance_(context);
        // Clears the listed group of the connection's in-memory cache before each widget is
        // reloaded.
        connection.clearMemoryCache(new int[]{6});
        for (int appWidgetId : appWidgetIds) {
            updateWidgetData(context, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A reload broadcast carries the widget id in "id"; a missing extra gives 0. Routing it
        // through onUpdate also clears the cache. Every other action goes to AppWidgetProvider's
        // normal dispatch.
        if (DATA_CHANGE.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, new int[]{intent.getIntExtra("id", 0)});
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Sends one uninstall event per onDeleted call, however many ids are removed.
        analyticsUtils.sendEvent("Widget", GACategory.WIDGET, GAAction.UNINSTALL, WIDGET_NAME);
        super.onDeleted(context, appWidgetIds);
    }
}
