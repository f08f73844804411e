/*
 * Debug screen that binds switches and text fields to stored preferences. Its buttons send test
 * pushes, share the push token, invalidate login tokens, show API timing statistics and show rate
 * info. init runs once the views exist, loading each control from settings and then attaching
 * listeners that write every change straight back. showApiMethodsStats merges the timing stats of
 * the main and blog connections, formats them as HTML and opens ApiMethodFragment_ to display
 * them; that fragment's clear action resets the same stats.
 */
package com.melmeren.getresponse.fragments.debug;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.internals.stats.MethodStat;
import com.github.kubatatami.richedittext.other.TextWatcherAdapter;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.connection.BlogConnection;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.extensions.ListKt;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.gcm.GcmStarter;
import com.melmeren.getresponse.gcm.test.models.MessageStatsGcmMessage;
import com.melmeren.getresponse.managers.DashboardManager;
import com.melmeren.getresponse.managers.LoginManager;
import com.melmeren.getresponse.utils.rate.AppRate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;

@Title(R.string.debug)
public class DebugFragment extends BaseAAFragment {

    /**
     * Bound from the layout by field name before init runs, so init is the first place these views
     * can be used.
     */
    @ViewById
    protected EditText debugLoginEditor, debugPasswordEditor;

    @ViewById
    protected TextView debugServerUrl, showRateInfo;

    @ViewById
    protected SwitchCompat debugAnalytics, debugForceNewEditor, debugShowCardPromo, debugShowDashboardPersonalizeCard, debugShowRate;

    @Bean
    protected GcmStarter gcmStarter;

    @Bean
    protected AppRate appRate;

    @Bean
    protected LoginManager loginManager;

    @Bean
    protected BlogConnection blogConnection;

    @Bean
    protected DashboardManager dashboardManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapView(inflater, container, R.layout.fragment_debug);
    }

    @AfterViews
    protected void init() {
        debugServerUrl.setText(sharedSettings.apiUrl().get());
        initSwitch(debugAnalytics, settings.debugAnalytics());
        initSwitch(debugForceNewEditor, settings.debugForceNewEditor());
        initSwitch(debugShowDashboardPersonalizeCard, settings.debugShowDashboardPersonalizeCard());
        initSwitch(debugShowRate, settings.debugShowRate());
        initSwitch(debugShowCardPromo, settings.debugShowDashboardCardPromo());
        // The fields are filled before the text watchers are added, so loading the stored values
        // does not trigger a write back to settings.
        debugLoginEditor.setText(settings.debugNewEditorLogin().get());
        debugPasswordEditor.setText(settings.debugNewEditorPassword().get());

        debugLoginEditor.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                settings.debugNewEditorLogin().put(editable.toString());
            }
        });

        debugPasswordEditor.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                settings.debugNewEditorPassword().put(editable.toString());
            }
        });
    }

    /**
     * The listener is attached after setChecked, so setting the initial state does not write the
     * same value back; after that every toggle is stored in the given preference.
     */
    private void initSwitch(SwitchCompat sw, BooleanPrefField field) {
        sw.setChecked(field.get());
        sw.setOnCheckedChangeListener((buttonView, isChecked) -> field.put(isChecked));
    }

    @Click
    protected void sendTestClick() {
        // With newsletters loaded, the test push uses the last delivered newsletter and its first
        // statistics entry for the opened and clicked percentages; without them a fixed sample
        // message is sent.
        if (data.getNewslettersObserver().isSet()) {
            Newsletter newsletter = ListKt.getLastDelivered(data.getNewslettersObserver().get());
            connection.getApi().newsletterTotalStatistics(
                    newsletter.getId(),
                    new Callback.Builder<List<SendStatistics>>()
                            .onSuccess(
                                    statistics -> {
                                        // An empty statistics list still sends a push, with both
                                        // percentages as "0".
                                        if (!statistics.isEmpty()) {
                                            SendStatistics sendStatistic = statistics.get(0);
                                            gcmStarter.sendTestPush(new MessageStatsGcmMessage(
                                                    newsletter.getId(),
                                                    newsletter.getSubject(),
                                                    sendStatistic.getUniqueOpenedPercent(),
                                                    sendStatistic.getUniqueClickedPercent()));
                                        } else {
                                            gcmStarter.sendTestPush(new MessageStatsGcmMessage(
                                                    newsletter.getId(),
                                                    newsletter.getSubject(),
                                                    "0",
                                                    "0"));
                                        }
                                    })
                            .build());
        } else {
            gcmStarter.sendTestPush(new MessageStatsGcmMessage(
                    "zyjHb",
                    "test",
                    "900",
                    "3"));
        }
    }

    @Click
    protected void sendRegistrationClick() {
        // Shares the stored push token as plain text through the system chooser, so any app that
        // accepts text can receive it.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, settings.pushToken().get());
        startActivity(Intent.createChooser(shareIntent, "Send token..."));
    }

    /**
     * Each invalidate action calls the matching LoginManager method and shows a success toast
     * right after that call returns.
     */
    @Click
    protected void invalidateAccessToken() {
        loginManager.invalidateAccessToken();
        toastUtils.showSuccess(R.string.done);
    }

    @Click
    protected void invalidateAccessAndRefreshToken() {
        loginManager.invalidateAccessAndRefreshToken();
        toastUtils.showSuccess(R.string.done);
    }

    @Click
    protected void invalidateTokenLifeTime() {
        loginManager.invalidateTokenLifeTime();
        toastUtils.showSuccess(R.string.done);
    }

    @Click
    protected void showApiMethodsStats() {
        StringBuilder stringBuilder = new StringBuilder();
        // Main and blog connection stats go into one map; a method name present in both keeps the
        // blog connection's entry because it is added second.
        Map<String, MethodStat> map = new HashMap<>();
        map.putAll(connection.getTimeProfilerStats());
        map.putAll(blogConnection.getTimeProfilerStats());

        // Slowest methods (by total time) first
        Map<String, MethodStat> sortedMap = new TreeMap<>((t1, t2) -> {
            MethodStat stat1 = map.get(t1);
            MethodStat stat2 = map.get(t2);
            // Larger allTime sorts first; ties return 1 rather than 0, so two methods with equal
            // totals both stay in the TreeMap instead of one replacing the other.
            return stat1.allTime > stat2.allTime ? -1 : 1;
        });

        sortedMap.putAll(map);

        // Each method becomes a bold name followed by lines for request count, time total in
        // milliseconds and errors, with a blank line between methods.
        for (Map.Entry<String, MethodStat> method : sortedMap.entrySet()) {
            stringBuilder.append("<b>").append(method.getKey()).append("</b>")
                    .append("<br/>");

            MethodStat methodStat = method.getValue();

            stringBuilder.append("requestCount: ").append(methodStat.requestCount)
                    .append("<br/>");

            stringBuilder.append("avgTime: ").append(methodStat.allTime).append("ms")
                    .append("<br/>");

            stringBuilder.append("errors: ").append(methodStat.errors)
                    .append("<br/>");
            stringBuilder.append("<br/>");
        }

        // The finished HTML is passed as the html argument under the title "API", and the fragment
        // is opened through the main activity.
        getMainActivity().openFragment(
                ApiMethodFragment_.builder()
                        .title("API")
                        .html(stringBuilder.toString())
                        .build()
                , true);
    }

    @Click
    protected void showRateInfoClick() {
        // Showing the rate information is left entirely to AppRate.showRateInfo.
        appRate.showRateInfo();
    }

}
