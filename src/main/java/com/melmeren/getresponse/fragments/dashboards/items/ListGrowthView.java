/*
 * Dashboard card that shows the total number of contacts, a filled plot of cumulative list growth
 * over time, and net subscription changes for today, yesterday, the last 7 days and the last 30
 * days. bind fetches subscription and removal statistics in one batch. They are grouped by a
 * period derived from the oldest campaign's creation date, plus a separate daily series for the
 * past month when that grouping is not already daily. On success, preparePlotData merges additions
 * and removals into net values per period, draws their running total and labels the axis, while
 * setLastMonthData fills the four day-based counters from daily values. firstOpen makes only the
 * first drawPlot call on an instance animate.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.batches.ViewBatch;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.DateTimeOperator;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsRemovals;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSubscriptions;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.managers.ContactsManager;
import com.melmeren.getresponse.managers.PermissionManager;
import com.melmeren.getresponse.managers.SubscriptionStatsManager;
import com.melmeren.getresponse.models.dashboard.DashboardManagerItem;
import com.melmeren.getresponse.utils.api.StatisticsUtils;
import com.melmeren.getresponse.utils.data.CollectionUtils;
import com.melmeren.getresponse.utils.data.NumbersUtils;
import com.melmeren.getresponse.views.dashboard.DashboardView;
import com.melmeren.getresponse.views.stats.PlotView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.LocalDateTime;

/**
 * The layout is inflated and the annotated fields are assigned by ListGrowthView_, so instances
 * are built through that subclass; the whole card acts as one click target.
 */
@EViewGroup(R.layout.view_dashboard_list_growth)
public class ListGrowthView extends DashboardView<Void> implements CustomViewAdapter.Clickable {

    /**
     * Registration entry for the dashboard: its id string matches ITEM_ID, and isPermitted decides
     * whether the card is offered for the current permissions.
     */
    public static DashboardManagerItem item =
            new DashboardManagerItem(
                    "LIST_GROWTH",
                    R.string.list_growth,
                    DashboardManagerItem.PRIORITY_LIST_GROWTH,
                    ListGrowthView::isPermitted
            );

    /**
     * The card is offered only when email analytics may be read, since its plot and counters come
     * from statistics requests.
     */
    public static boolean isPermitted(PermissionManager permissionManager) {
        return permissionManager.isGrantedReadEmailAnalytics();
    }

    public static String ITEM_ID = "LIST_GROWTH";

    @ViewById(R.id.dashboard_list_growth_plot)
    protected PlotView plotView;

    @ViewById(R.id.dashboard_list_growth_contacts_number)
    protected TextView contactsNumber;

    @ViewById(R.id.plot_bottom_legend_left)
    protected TextView plotBottomLegendLeft;

    @ViewById(R.id.plot_bottom_legend_center)
    protected TextView plotBottomLegendCenter;

    @ViewById(R.id.plot_bottom_legend_right)
    protected TextView plotBottomLegendRight;

    @ViewById(R.id.dashboard_last_30_days_value)
    protected TextView last30days;

    @ViewById(R.id.dashboard_last_7_days_value)
    protected TextView last7days;

    @ViewById(R.id.dashboard_yesterday_value)
    protected TextView yesterday;

    @ViewById(R.id.dashboard_today_value)
    protected TextView today;

    @Bean
    protected Connection connection;

    @Bean
    protected ContactsManager contactsManager;

    @Bean
    protected CampaignsManager campaignsManager;

    @Bean
    protected SubscriptionStatsManager subscriptionStatsManager;

    /**
     * Per instance, true until the first plot is drawn; later redraws skip the intro animation.
     */
    private boolean firstOpen = true;

    public ListGrowthView(Context context) {
        super(context);
    }

    @Override
    public void bind(Void object) {
        // Binding waits until the shared data container reports the download is done, because the
        // contact total and the campaign list used below are read from it.
        if (!data.isDataDownloaded()) return;
        contactsNumber.setText(getContext().getString(R.string.contacts_number,
                String.valueOf(contactsManager.getContactAmountForAllCampaigns())));

        // The oldest campaign's creation date is both the start of the plotted range and the input
        // that picks the grouping, so the plot spans the account's whole history.
        LocalDateTime oldestDate = campaignsManager.getOldestCampaignCreatedOn();
        Grouping grouping = StatisticsUtils.getGroupingByDate(oldestDate);
        // All requests run in one batch tied to this view; the success handler reads results by
        // position, so the calls inside run must keep this order.
        connection.callInBatch(new ViewBatch.Builder<GetResponseRestApi>(this)
                .run(
                        getResponseRestApi -> {
                            subscriptionStatsManager.subscriptionsStatistics(
                                    getResponseRestApi, data.getCampaignsObserver().get(), grouping, null, null
                            );
                            subscriptionStatsManager.removalsStatistics(
                                    getResponseRestApi, data.getCampaignsObserver().get(), grouping, null, null
                            );
                            // With daily grouping the full-range data already holds per-day
                            // values, so the month-long daily requests are skipped and
                            // preparePlotData feeds the counters itself.
                            if (grouping != Grouping.DAILY) {
                                // The window starts at midnight one month ago and ends now, giving
                                // the daily entries the counters need.
                                DateTimeOperator dateTimeOperator = new DateTimeOperator(LocalDateTime.now().minusMonths(1).withMillisOfDay(0), LocalDateTime.now());
                                subscriptionStatsManager.subscriptionsStatistics(
                                        getResponseRestApi, data.getCampaignsObserver().get(), Grouping.DAILY, dateTimeOperator, null
                                );
                                subscriptionStatsManager.removalsStatistics(
                                        getResponseRestApi, data.getCampaignsObserver().get(), Grouping.DAILY, dateTimeOperator, null
                                );
                            }
                        }
                )
                .onSuccess(objects -> {
                    // The casts take objects[0] and [1] as the full-range subscriptions and
                    // removals, and [2] and [3] as the daily ones, matching the call order in run;
                    // reordering those calls breaks these casts.
                    preparePlotData((Map<String, Map<LocalDateTime, StatisticsSubscriptions>>) objects[0],
                            (Map<String, Map<LocalDateTime, StatisticsRemovals>>) objects[1],
                            oldestDate,
                            grouping
                    );
                    if (grouping != Grouping.DAILY) {
                        prepareLastMonthData((Map<String, Map<LocalDateTime, StatisticsSubscriptions>>) objects[2],
                                (Map<String, Map<LocalDateTime, StatisticsRemovals>>) objects[3]
                        );
                    }

                })
        );
    }

    @Override
    public void onClick() {
        // Tapping anywhere on the card navigates to the contacts summary screen.
        getMainActivity().getNavigation().openContactsSummary();
    }

    public void prepareLastMonthData(Map<String, Map<LocalDateTime, StatisticsSubscriptions>> subscriptions,
                                     Map<String, Map<LocalDateTime, StatisticsRemovals>> removals) {
        // The daily series is merged again over a window reaching 32 days back, so enough daily
        // keys exist for the 30-day sum, which reads at most 31 of them.
        Map<LocalDateTime, Integer> subscriptionsData = StatisticsUtils.mergeSubscribeAndUnsubscribeByData(subscriptions, removals,
                LocalDateTime.now().minusDays(32), LocalDateTime.now(), Grouping.DAILY, true);
        setLastMonthData(subscriptionsData);
    }

    /**
     * The map is treated as one entry per day: after an ascending sort the last key is today and
     * each step back is one earlier day. At least one key is required, because the last-key lookup
     * has no guard.
     */
    private void setLastMonthData(Map<LocalDateTime, Integer> subscriptionsData) {
        List<LocalDateTime> keys = new ArrayList<>(subscriptionsData.keySet());
        Collections.sort(keys);

        int todaySum = subscriptionsData.get(keys.get(keys.size() - 1));
        NumbersUtils.getPlusMinusFromInt(todaySum, today, getContext());

        // With a single key there is no earlier day, so the three day-based counters below show a
        // dash.
        if (keys.size() >= 2) {
            int yesterdaySum = subscriptionsData.get(keys.get(keys.size() - 2));
            NumbersUtils.getPlusMinusFromInt(yesterdaySum, yesterday, getContext());

            int sum7days = 0;
            int sum30days;

            // Sums the days before today; the running total after 7 days is the weekly value
            for (int i = 1; i < Math.min(31, keys.size()); i++) {
                // i counts days back from today, so i = 1 is yesterday. The bound min(31, size)
                // caps the sum at 30 earlier days, or at all earlier keys when fewer exist. With
                // 10 keys the loop runs i = 1..9, publishes the 7-day value at i = 7 and ends with
                // nine days summed. With fewer than 8 keys i never reaches 7, and last7days keeps
                // its previous text.
                sum7days += subscriptionsData.get(keys.get(keys.size() - i - 1));
                if (i == 7) {
                    NumbersUtils.getPlusMinusFromInt(sum7days, last7days, getContext());
                }
            }
            // The running total is never reset after day 7, so here it holds the sum of up to 30
            // days before today, with today excluded.
            sum30days = sum7days;
            NumbersUtils.getPlusMinusFromInt(sum30days, last30days, getContext());
        } else {
            yesterday.setText("-");
            last7days.setText("-");
            last30days.setText("-");
        }
    }

    /**
     * Additions and removals are merged into net values per grouping period from oldestDate to
     * now, and then turned into a cumulative series for the plot.
     */
    private void preparePlotData(Map<String, Map<LocalDateTime, StatisticsSubscriptions>> subscriptions,
                                 Map<String, Map<LocalDateTime, StatisticsRemovals>> removals,
                                 LocalDateTime oldestDate, Grouping grouping) {
        Map<LocalDateTime, Integer> subscriptionsData =
                StatisticsUtils.mergeSubscribeAndUnsubscribeByData(subscriptions, removals,
                        oldestDate, LocalDateTime.now(), grouping, true);

        // With daily grouping this same map also serves the day counters, because bind requested
        // no separate daily series in that case.
        if (grouping.equals(Grouping.DAILY)) {
            setLastMonthData(subscriptionsData);
        }

        List<Integer> data = new ArrayList<>();

        int previousSum = 0;
        List<LocalDateTime> keys = new ArrayList<>(subscriptionsData.keySet());
        Collections.sort(keys);

        // Running total over the sorted periods: net values 3, -1, 2 become plot points 3, 2, 4.
        // Each point is therefore the growth since the start of the range, not the absolute list
        // size.
        for (LocalDateTime key : keys) {
            previousSum += subscriptionsData.get(key);
            data.add(previousSum);
        }
        drawPlot(data);

        setPlotBottomLegend(grouping, keys);
    }

    /**
     * The x-axis is labelled with the first, middle and last period keys in the grouping's date
     * pattern; an empty key list leaves the labels as they were.
     */
    private void setPlotBottomLegend(Grouping grouping, List<LocalDateTime> keys) {
        String localDateTimePattern = StatisticsUtils.getLocalDateTimePattern(grouping);
        if (keys.size() > 0) {
            plotBottomLegendLeft.setText(keys.get(0).toString(localDateTimePattern));
            // The middle index rounds down: 5 keys give index 2, and 4 keys give index 1.
            plotBottomLegendCenter.setText(keys.get((keys.size() - 1) / 2).toString(localDateTimePattern));
            plotBottomLegendRight.setText(keys.get(keys.size() - 1).toString(localDateTimePattern));
        }
    }

    private void drawPlot(List<Integer> data) {
        // The scale maximum comes from the data through CollectionUtils.getMaxValue and sets both
        // the top of the plot and its legend.
        int max = CollectionUtils.getMaxValue(data, 5);
        plotView.setIntegerData(data, max);
        plotView.setStyleFilled(true);
        // The y-axis legend shows the maximum, half of it and zero; a maximum of 10 gives 10 and
        // 5, each formatted by NumbersUtils.numberFormatter.
        plotView.setLegend(NumbersUtils.numberFormatter((double) max),
                NumbersUtils.numberFormatter((double) max / 2),
                "0");
        if (firstOpen) {
            // ObjectAnimator drives the plot's progress property from 0 to 100 over 2000 ms and
            // speeds up towards the end, so the plot is revealed gradually.
            ObjectAnimator animator = ObjectAnimator.ofInt(plotView, "progress", 0, 100).setDuration(2000);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
            firstOpen = false;
        } else {
            // Later redraws show the full plot at once.
            plotView.setProgress(100);
        }
    }
}
