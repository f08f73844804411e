/*
 * Dashboard card for the most recently delivered newsletter. bind runs three steps in order.
 * showLastMessage reads the last delivered newsletter and fills the subject, send date and time
 * and thumbnail, then shows either zero stats or starts an all-time statistics request.
 * checkStatsPermission hides the bottom statistics area when neither statistics permission is
 * granted. downloadPlotData requests 24-hour statistics and draws a plot of unique opens for the
 * first day. lastMessage is shared by these steps and by onClick, which opens the newsletter's
 * details or, when there is no message, the first step of creating one.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.Config;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.Step1NewsletterHeaderFragment_;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;
import com.melmeren.getresponse.managers.MessageManager;
import com.melmeren.getresponse.managers.NewslettersManager;
import com.melmeren.getresponse.managers.PermissionManager;
import com.melmeren.getresponse.models.dashboard.DashboardManagerItem;
import com.melmeren.getresponse.utils.api.StatisticsUtils;
import com.melmeren.getresponse.utils.data.CollectionUtils;
import com.melmeren.getresponse.utils.data.DateTimeUtils;
import com.melmeren.getresponse.utils.data.NumbersUtils;
import com.melmeren.getresponse.views.dashboard.DashboardView;
import com.melmeren.getresponse.views.stats.PlotView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDateTime;

public class LastMessageView extends DashboardView<Void> implements CustomViewAdapter.Clickable {

    public static String ITEM_ID = "LAST_MESSAGE";
    public static DashboardManagerItem item = new DashboardManagerItem(
            ITEM_ID,
            R.string.last_message,
            DashboardManagerItem.PRIORITY_LAST_MESSAGE,
            LastMessageView::isPermitted);


    public static boolean isPermitted(PermissionManager permissionManager) {
        return permissionManager.isGrantedReadEmailAnalytics();
    }

    protected TextView lastMessageSubjectView;

    protected TextView lastMessageSentOnDateView;

    protected TextView lastMessageSentOnTimeView;

    protected TextView lastContactsView;

    protected TextView lastOpenedView;

    protected TextView lastClickedView;

    protected ImageView lastMessagePreview;

    protected View noMessageView;

    protected View bottomContainer;

    protected PlotView openedPlot;

    protected NewslettersManager newslettersManager;

    protected MessageManager messageManager;

    protected DateTimeUtils dateTimeUtils;

    private Newsletter lastMessage;

    public LastMessageView(Context context) {
        super(context);
    }

    @Override
    public void bind(Void item) {
        // Order matters here: showLastMessage sets lastMessage, which downloadPlotData then passes
        // to the 24-hour request.
        showLastMessage();
        checkStatsPermission();
        downloadPlotData();
    }

    private void checkStatsPermission() {
        // Visibility is reset first because an earlier bind of a reused card may have made the
        // area INVISIBLE. INVISIBLE rather than GONE keeps the area's space in the layout.
        bottomContainer.setVisibility(VISIBLE);
        if (!permissionManager.isGrantedAnyOf("read/statistics_email_analytics", "write/statistics_email_analytics")) {
            bottomContainer.setVisibility(INVISIBLE);
        }
    }

    private void showLastMessage() {
        lastMessage = newslettersManager.getLastDelivered();
        if (lastMessage != null) {
            noMessageView.setVisibility(GONE);
            lastMessageSubjectView.setText(lastMessage.getSubject());
            // A missing send time shows "-" for both time and date. Otherwise the time uses the
            // DateTimeUtils formatter and the date uses Config.LONG_DATE_FORMAT.
            String time = lastMessage.getSendOn() == null ? "-" : lastMessage.getSendOn().toString(dateTimeUtils.getTimeFormatter());
            String date;
            if (lastMessage.getSendOn() == null) {
                date = "-";
            } else {
                date = Config.LONG_DATE_FORMAT.print(lastMessage.getSendOn());
            }
            lastMessageSentOnDateView.setText(date);
            lastMessageSentOnTimeView.setText(getContext().getString(R.string.at_, time));

            imageManager.showThumb(lastMessage, lastMessagePreview);

            // A known count of zero or fewer recipients skips the network and shows "0" with the
            // contacts label and "0%" twice. A null count, like a positive one, falls through to
            // the download.
            if (lastMessage.getContactAmount() != null && lastMessage.getContactAmount() <= 0) {
                showStats(0, "0", "0");
            } else {
                // Blanks the fields so numbers from a previous bind are not shown while the
                // request runs.
                lastContactsView.setText("");
                lastOpenedView.setText("");
                lastClickedView.setText("");
                downloadStatsData();
            }
        } else {
            // With no delivered message, the placeholder image and the no-message view are shown,
            // and the text fields are left untouched.
            lastMessagePreview.setImageResource(R.drawable.newsletter_placeholder);
            noMessageView.setVisibility(VISIBLE);
        }
    }

    private void downloadStatsData() {
        messageManager.downloadStatisticsForAllTime(lastMessage, new FragmentCallback.Builder<List<SendStatistics>>(getFragment())
                .onSuccess(stats -> {
                    // An empty reply leaves the fields blank, and only the first entry of a
                    // non-empty list is used.
                    if (!stats.isEmpty()) {
                        SendStatistics stat = stats.get(0);
                        showStats(stat.getSent(), stat.getUniqueOpenedPercent(), stat.getUniqueClickedPercent());
                    }
                }).build());
    }

    private void downloadPlotData() {
        // If the layout has no plot, no 24-hour request is made at all.
        if (openedPlot != null) {
            messageManager.downloadStatisticsFor24h(lastMessage, new FragmentCallback.Builder<List<SendStatistics>>(getFragment())
                    .onSuccess(statisticsList -> {
                        // The map from makeUniqueOpenedStatsForFirstDay is keyed by time, and its
                        // iteration order is not relied on. Its keys are sorted in ascending order
                        // and the values copied in that order, so the plot points run left to
                        // right in time.
                        Map<LocalDateTime, Integer> rawData = StatisticsUtils.makeUniqueOpenedStatsForFirstDay(statisticsList, lastMessage.getSendOn().toDateTime());
                        List<Integer> data = new ArrayList<>();

                        List<LocalDateTime> dates = new ArrayList<>(rawData.keySet());
                        Collections.sort(dates);

                        for (LocalDateTime date : dates) {
                            data.add(rawData.get(date));
                        }

                        drawPlot(data);
                    }).build());
        }
    }

    /**
     * For example, showStats(120, "35.5", "4.2") shows "120 " followed by the contacts_low string,
     * then "35.5%" and "4.2%".
     */
    private void showStats(int contacts, String opened, String clicked) {
        lastContactsView.setText(contacts + " " + getContext().getString(R.string.contacts_low));
        lastOpenedView.setText(opened + "%");
        lastClickedView.setText(clicked + "%");
    }

    private void drawPlot(List<Integer> data) {
        // The plot height comes from CollectionUtils.getMaxValue with 5 as its second argument.
        // The legend labels the top, middle and bottom as height, height/2 and "0", e.g. height 8
        // passes 8.0 and 4.0 to NumbersUtils.numberFormatter.
        int height = CollectionUtils.getMaxValue(data, 5);
        openedPlot.setFirstNotZero(true);
        openedPlot.setIntegerData(data, height);
        openedPlot.setStyleFilled(true);
        openedPlot.setLegend(NumbersUtils.numberFormatter((double) height), NumbersUtils.numberFormatter(((double) height) / 2), "0");
        // Animates the plot's "progress" property from 0 to 100 over 2000 ms with an accelerating
        // curve. ObjectAnimator finds the property by name, so PlotView needs a setProgress(int)
        // setter.
        ObjectAnimator anim = ObjectAnimator.ofInt(openedPlot, "progress", 0, 100).setDuration(2000);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();
    }

    @Override
    public void onClick() {
        // The context is cast to MainActivity, so a click works only when the card lives inside
        // that activity.
        MainActivity activity = (MainActivity) getContext();
        if (lastMessage != null) {
            activity.openFragment(NewsletterDetailsFragment_.builder().newsletter(lastMessage).build(), true);
        } else {
            activity.openFragment(Step1NewsletterHeaderFragment_.builder().build(), true);
        }
    }
}
