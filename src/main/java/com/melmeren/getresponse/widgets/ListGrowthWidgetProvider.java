/*
 * Drives the list-growth widget, which shows the contact count of a chosen campaign and its net
 * subscriber change for today, yesterday, the last 7 days and the last 30 days. updateWidgetData
 * checks the login and the stored campaign id. downloadWidgetData shows a spinner and resolves
 * campaigns through LastMessageWidgetProvider.getCurrentCampaignId. downloadData then fetches the
 * summary and 30 days of daily list sizes in one batch. setLastMonthData fills and pushes the same
 * RemoteViews instance that showed the spinner, and showError restores the reload button on any
 * failure.
 */
package com.melmeren.getresponse.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.github.kubatatami.judonetworking.batches.Batch;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.activities.login.LoginByPasswordActivity_;
import com.melmeren.getresponse.activities.widget.ListGrowthWidgetSettingsActivity_;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSubscribers;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSummary;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.ContactsManager;
import com.melmeren.getresponse.managers.ContactsManager_;
import com.melmeren.getresponse.models.StartScreenInfo;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.ui.menu.MenuItem;
import com.melmeren.getresponse.utils.data.NumbersUtils;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;

import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class ListGrowthWidgetProvider extends AppWidgetProvider {

    /**
     * Reload action; onReceive reads the widget id from the "id" extra.
     */
    public final static String DATA_CHANGE = "com.melmeren.getresponse.widgets.ListGrowthWidgetProvider.APPWIDGET_UPDATE";
    /**
     * Key prefix for the per-widget campaign id in preferences named after this class; for
     * example, widget 7 reads "listGrowthWidgetCampId_7".
     */
    public final static String WIDGET_SETTINGS_PREFIX = "listGrowthWidgetCampId_";

    public final static String WIDGET_NAME = "listGrowth";

    protected Connection connection;

    protected AnalyticsUtils analyticsUtils;

    /**
     * With an empty login the widget shows a login prompt. Otherwise a non-empty stored campaign
     * id starts a download, and an empty one leaves the widget unchanged.
     */
    public static void updateWidgetData(final Context context, final int appWidgetId) {
        if (new Settings_(context).login().get().equals("")) {
            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_list_growth);

            Intent appIntent = new Intent(context, LoginByPasswordActivity_.class);
            appIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            remoteViews.setOnClickPendingIntent(R.id.widget_list_growth_no_login,
                    PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            remoteViews.setViewVisibility(R.id.widget_list_growth_no_login, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_list_growth_change_camp, View.GONE);

            remoteViews.setTextViewText(R.id.widget_list_growth_title, context.getString(R.string.list_growth));

            AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, remoteViews);
        } else {
            SharedPreferences preferences = context.getSharedPreferences(ListGrowthWidgetProvider.class.getName(), Context.MODE_PRIVATE);
            final String currentCampaignId = preferences.getString(ListGrowthWidgetProvider.WIDGET_SETTINGS_PREFIX + appWidgetId, "");

            if (!currentCampaignId.equals("")) {
                downloadWidgetData(context, currentCampaignId, appWidgetId);
            }
        }
    }

    /**
     * Refreshes every placed instance, looked up through the ListGrowthWidgetProvider_ component.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, ListGrowthWidgetProvider_.class));

        for (int appWidgetId : appWidgetIds) {
            updateWidgetData(context, appWidgetId);
        }
    }

    /**
     * Pushes the loading state first, then resolves campaigns, handing the same RemoteViews on to
     * downloadData or showError.
     */
    public static void downloadWidgetData(Context context, String currentCampaignId, int appWidgetId) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_list_growth);
        remoteViews.setViewVisibility(R.id.widget_list_growth_reload, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_list_growth_progress, View.VISIBLE);
        AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, remoteViews);

        LastMessageWidgetProvider.getCurrentCampaignId(context, currentCampaignId, new Callback.Builder<LastMessageWidgetProvider.CampaignsInfo>().
                onSuccess(campaignsInfo -> downloadData(campaignsInfo, context, remoteViews, appWidgetId))
                .onError(error -> showError(remoteViews, context, appWidgetId)).build());
    }

    /**
     * Runs both requests in one batch, and the response array follows call order: response[0] is
     * the summary map and response[1] the daily subscriber list. Swapping the two calls would
     * break the casts.
     */
    private static void downloadData(LastMessageWidgetProvider.CampaignsInfo campaignsInfo, final Context context, final RemoteViews remoteViews, final int appWidgetId) {
        Connection_.getInstance_(context).callInBatch(new Batch.Builder<GetResponseRestApi>()
                .run(api -> {
                    api.summary(null);
                    // Daily grouping from 30 days before today up to today; setLastMonthData
                    // treats the last element as today.
                    api.listSize(campaignsInfo.ids, LocalDate.now().minusDays(30), LocalDate.now(), Grouping.DAILY, null);
                })
                .onError(e -> showError(remoteViews, context, appWidgetId))
                .onSuccess(response -> ListGrowthWidgetProvider.setLastMonthData(remoteViews, context, appWidgetId,
                        (List<StatisticsSubscribers>) response[1],
                        (Map<String, StatisticsSummary>) response[0], campaignsInfo)));

    }

    /**
     * Stops the spinner and rebinds the reload button to a fresh refresh broadcast, leaving the
     * other texts as they were.
     */
    private static void showError(RemoteViews remoteViews, Context context, int appWidgetId) {
        Intent refresh = new Intent(context, ListGrowthWidgetProvider_.class).setAction(DATA_CHANGE);
        refresh.putExtra("id", appWidgetId);
        remoteViews.setOnClickPendingIntent(R.id.widget_list_growth_reload,
                PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), refresh, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setViewVisibility(R.id.widget_list_growth_reload, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_list_growth_progress, View.GONE);
        AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, remoteViews);
    }


    /**
     * Writes the contact count, title and tap bindings, then the growth figures, and pushes the
     * views once at the end.
     */
    protected static void setLastMonthData(final RemoteViews remoteViews, final Context context, final int appWidgetId,
                                           final List<StatisticsSubscribers> subscribersList, Map<String, StatisticsSummary> summary,
                                           LastMessageWidgetProvider.CampaignsInfo campaignsInfo) {
        // Logs the preference key and the resolved campaign id for this widget.
        Log.i("widgets", "setLastMonthData:" + ListGrowthWidgetProvider.WIDGET_SETTINGS_PREFIX + appWidgetId + " " + campaignsInfo.currentCampaign.getId());
        ContactsManager contactsManager = ContactsManager_.getInstance_(context);

        // ContactsManager reads the contact count for the current campaign out of the summary map.
        remoteViews.setTextViewText(R.id.widget_list_growth_contacts_number, context.getString(R.string.contacts_number, contactsManager.getContactAmountFromSummary(campaignsInfo.currentCampaign, summary) + ""));
        remoteViews.setTextViewText(R.id.widget_list_growth_title, context.getString(R.string._list_growth, campaignsInfo.currentCampaign.getName()));

        remoteViews.setViewVisibility(R.id.widget_list_growth_change_camp, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_list_growth_no_login, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_list_growth_reload, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_list_growth_progress, View.GONE);

        // Tapping the widget opens the app on the email marketing menu item.
        Intent appIntent = RouteActivity_.intent(context)
                .startScreenInfo(StartScreenInfo.newBuilder().menuItem(MenuItem.EMAIL_MARKETING).build())
                .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .widgetName(ListGrowthWidgetProvider.WIDGET_NAME)
                .get();

        remoteViews.setOnClickPendingIntent(R.id.widget_list_growth,
                PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // The refresh broadcast carries the widget id under "id", the key onReceive reads.
        Intent refresh = new Intent(context, ListGrowthWidgetProvider_.class).setAction(DATA_CHANGE);
        refresh.putExtra("id", appWidgetId);

        remoteViews.setOnClickPendingIntent(R.id.widget_list_growth_reload,
                PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), refresh, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // The settings screen is started from outside any activity, hence FLAG_ACTIVITY_NEW_TASK;
        // the widget id tells it which widget is being reconfigured.
        Intent settingsIntent = ListGrowthWidgetSettingsActivity_.intent(context).
                flags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).
                appWidgetId(appWidgetId).
                buttonClick(true).get();

        remoteViews.setOnClickPendingIntent(R.id.widget_list_growth_change_camp,
                PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // Today is the last list entry and yesterday the one before it.
        NumbersUtils.getPlusMinusFromInt(getToday(subscribersList), remoteViews, R.id.widget_today_value, context);
        // With fewer than two entries there is no yesterday, so all three history fields show a
        // dash.
        if (subscribersList.size() >= 2) {
            NumbersUtils.getPlusMinusFromInt(getYesterday(subscribersList), remoteViews, R.id.widget_yesterday_value, context);

            int sumLastMonth = 0;
            // Walks backwards from yesterday, adding the entry at size - i - 1. With 31 entries, i
            // runs from 1 to 30 over indices 29 down to 0. The 7-day value is written when i
            // reaches 7 (indices 29 to 23), and the 30-day value covers indices 29 to 0; neither
            // includes today. With fewer than 8 entries, i never reaches 7 and the 7-day field is
            // not written.
            for (int i = 1; i < Math.min(31, subscribersList.size()); i++) {
                sumLastMonth += getDay(subscribersList, subscribersList.size() - i - 1);
                if (i == 7) {
                    NumbersUtils.getPlusMinusFromInt(sumLastMonth, remoteViews, R.id.widget_last_7_days_value, context);
                }
            }

            NumbersUtils.getPlusMinusFromInt(sumLastMonth, remoteViews, R.id.widget_last_30_days_value, context);
        } else {
            remoteViews.setTextViewText(R.id.widget_yesterday_value, "-");
            remoteViews.setTextViewText(R.id.widget_last_7_days_value, "-");
            remoteViews.setTextViewText(R.id.widget_last_30_days_value, "-");
        }

        AppWidgetManagerProxy.updateAppWidget(context, appWidgetId, remoteViews);
    }

    protected static Integer getToday(List<StatisticsSubscribers> subscribersList) {
        return getDay(subscribersList, subscribersList.size() - 1);
    }

    protected static Integer getYesterday(List<StatisticsSubscribers> subscribersList) {
        return getDay(subscribersList, subscribersList.size() - 2);
    }

    /**
     * Net change for one day is added minus removed subscribers; for example, 12 added and 5
     * removed gives 7.
     */
    protected static Integer getDay(List<StatisticsSubscribers> subscribersList, int index) {
        StatisticsSubscribers day = subscribersList.get(index);
        return (day.getAddedSubscribers() - day.getRemovedSubscribers());
    }

    /**
     * Refreshes each id in turn; unlike the last-message widget, no memory cache is cleared first.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidgetData(context, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The reload broadcast is handled here, and a missing "id" extra yields 0; every other
        // action goes to AppWidgetProvider's own dispatch.
        if (ListGrowthWidgetProvider.DATA_CHANGE.equals(intent.getAction())) {
            int appWidgetId = intent.getIntExtra("id", 0);
            onUpdate(context, AppWidgetManager.getInstance(context), new int[]{appWidgetId});
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Sends one uninstall event per call, however many widget ids were removed.
        this.analyticsUtils.sendEvent("Widget", GACategory.WIDGET, GAAction.UNINSTALL, ListGrowthWidgetProvider.WIDGET_NAME);
        super.onDeleted(context, appWidgetIds);
    }
}
