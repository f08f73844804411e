/*
 * Lets the user configure a home-screen app widget by picking one campaign from a downloaded list.
 * start() first checks for a stored login and otherwise hands over to the intro screen.
 * onConnectCallbacks then fetches the campaigns, or reattaches to a fetch already in progress. Its
 * success callback fills campaignListView with the sorted campaigns, headed by an all-campaigns
 * entry. Subclasses name the widget and store the chosen campaign in updateWidgetSettings, which
 * campClick calls before returning the widget id with RESULT_OK. start() reads settings,
 * analyticsUtils and toolbar, so these must be assigned before it runs.
 */
package com.melmeren.getresponse.activities.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.activities.JudoAppCompatActivity;
import com.github.kubatatami.judonetworking.adapters.ObserverAdapter;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.login.IntroActivity_;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class WidgetSettingsActivity extends JudoAppCompatActivity {

    protected View progressView;
    protected Toolbar toolbar;
    protected Connection connection;
    protected Settings_ settings;
    /**
     * Id of the widget being configured; campClick passes it to updateWidgetSettings and puts it
     * in the result intent.
     */
    protected int appWidgetId;
    /**
     * When true, start() skips the install analytics event.
     */
    protected boolean buttonClick;
    protected AnalyticsUtils analyticsUtils;
    protected ListView campaignListView;
    protected SharedSettings_ sharedSettings;

    protected void start() {
        // Starts from a cancelled result, so backing out before a campaign is picked, or a failed
        // download, reports cancellation to the widget host.
        setResult(Activity.RESULT_CANCELED);

        // Not logged in: send the user to the intro screen instead
        if (settings.login().get().isEmpty()) {
            // This OK result carries no widget id extra, unlike the one built in campClick.
            setResult(Activity.RESULT_OK);
            IntroActivity_.intent(this).start();
            finish();
            return;
        }

        // The install event is sent only when the screen was not opened by a button click.
        if (!buttonClick) {
            analyticsUtils.sendEvent("Widget", GACategory.WIDGET, GAAction.INSTALL, getWidgetName());
        }


        setSupportActionBar(toolbar);
    }

    protected abstract String getWidgetName();

    @Override
    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
        super.onConnectCallbacks(callbacksConnector);
        // A new campaigns request is issued only when connectCallback cannot reattach
        // downloadCampaignsCallback to an earlier request; otherwise the running request delivers
        // into the same callback.
        if (!callbacksConnector.connectCallback(downloadCampaignsCallback)) {
            connection.getApi().campaigns(
                    generateCallback(downloadCampaignsCallback));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch data, not the
        // first one.
        setIntent(intent);
    }

    protected void campClick(Campaign c) {
        // Settings are saved before the result is set and the activity finishes, so the widget
        // host sees stored settings for this id.
        updateWidgetSettings(c, appWidgetId);
        Intent resultValue = new Intent();
        resultValue.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                appWidgetId);
        setResult(Activity.RESULT_OK, resultValue);
        finish();
    }

    protected abstract void updateWidgetSettings(Campaign c, int appWidgetId);

    Callback<List<Campaign>> downloadCampaignsCallback = new Callback.Builder<List<Campaign>>()
            .onSuccess(data -> {
                List<Campaign> campaigns = new ArrayList<>();
                for (Iterator<Campaign> iterator = data.iterator(); iterator.hasNext(); ) {
                    Campaign c = iterator.next();
                    campaigns.add(c);
                }
                // Sorting uses Campaign's natural ordering and happens before the all-campaigns
                // entry is added, so that entry stays first whatever its own ordering.
                Collections.sort(campaigns);
                campaigns.add(0, CampaignsManager.Companion.getAllCampaigns());
                CampaignsObserverAdapter adapter = new CampaignsObserverAdapter(this,
                        R.layout.item_dialog_campaign);
                adapter.addAll(campaigns);
                // Case-insensitive substring match on the name; for example, pattern "news"
                // matches "Weekly News".
                adapter.setFilterInterface((pattern, c) -> c.getName().toLowerCase()
                        .contains(pattern.toString().toLowerCase()));
                campaignListView.setAdapter(adapter);
                progressView.setVisibility(View.GONE);
            })
            .onError((e) -> {
                // Any download error closes the screen with the cancelled result set in start().
                finish();
            })
            .build();

    /**
     * Builds each row through the base adapter, then writes the campaign name into
     * dialog_campaign_name.
     */
    private static class CampaignsObserverAdapter extends ObserverAdapter<Campaign> {
        CampaignsObserverAdapter(Context context, int itemLayout) {
            super(context, itemLayout);
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            v = super.getView(position, v, parent);
            Campaign item = getItem(position);
            TextView textView = ((TextView) v.findViewById(R.id.dialog_campaign_name));
            textView.setText(item.getName());
            return v;
        }
    }
}
