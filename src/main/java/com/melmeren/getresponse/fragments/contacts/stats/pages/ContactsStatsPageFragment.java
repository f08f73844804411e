/*
 * Base for one contacts statistics page, which turns per-campaign, per-date statistics into pie
 * chart items. start shows the custom-dates view and sets the empty text. It derives a date
 * operator and a grouping from timeType, then hands them to the subclass's callStatsApi. On
 * success the total from StatisticsUtils.countSubscription picks the path: a nonzero total merges
 * every section into one stats object, sorts the name-to-count map and keeps positive counts as
 * items. A zero total shows an empty list. timeType and contactsStatsUtils must be set before
 * start runs.
 */
package com.melmeren.getresponse.fragments.contacts.stats.pages;

import android.view.View;

import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.api.rest.models.DateTimeOperator;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.api.rest.models.statistics.Statistics;
import com.melmeren.getresponse.fragments.base.details.PageStatsFragment;
import com.melmeren.getresponse.managers.SubscriptionStatsManager;
import com.melmeren.getresponse.models.DateOperatorType;
import com.melmeren.getresponse.utils.api.StatisticsUtils;
import com.melmeren.getresponse.utils.api.SubscriptionStatsComparator;
import com.melmeren.getresponse.utils.contacts.ContactsStatsUtils;
import com.melmeren.getresponse.views.stats.MultiValuePieChartView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.LocalDateTime;

public abstract class ContactsStatsPageFragment<T extends Statistics> extends PageStatsFragment {
    protected SubscriptionStatsManager subscriptionStatsManager;

    protected DateOperatorType timeType;

    protected ContactsStatsUtils contactsStatsUtils;

    protected void start() {
        customDatesView.setVisibility(View.VISIBLE);
        emptyView.setText(getString(getEmptyTextRes()));
        // Operator and grouping both come from the same timeType, so the date range and the bucket
        // size requested always match the selected period.
        DateTimeOperator dateTimeOperator = contactsStatsUtils.getDateTimeOperator(timeType);
        Grouping grouping = contactsStatsUtils.getGrouping(timeType);
        contactsStatsUtils.initializeCustomDatesView(customDatesView, timeType, null);
        callStatsApi(
                dateTimeOperator,
                grouping,
                new FragmentCallback.Builder<Map<String, Map<LocalDateTime, T>>>(this).onSuccess(result -> {
                    int subscriptions = StatisticsUtils.countSubscription(result);
                    // A zero total skips the merge and sort and passes an empty list. For example,
                    // a result with no counted subscriptions shows the page with no pie items.
                    if (subscriptions != 0) {
                        calcSubscriptionPercentStats(result, subscriptions);
                    } else {
                        showStats(subscriptions, new ArrayList<>());
                    }
                }).onFinish(() -> hideProgress()).build());
    }

    /**
     * Folds every section of every campaign's date map into one object from createStats, using the
     * subclass's merge, and returns its name-to-count map. An empty result gives the map of a
     * fresh, unmerged stats object.
     */
    private Map<String, Integer> getStatisticsSubscriptions(Map<String, Map<LocalDateTime, T>> result) {
        T resultSubscriptions = createStats();
        for (Map<LocalDateTime, T> subscriptionsMap : result.values()) {
            for (T subscriptionsSection : subscriptionsMap.values()) {
                merge(resultSubscriptions, subscriptionsSection);
            }
        }

        return resultSubscriptions.getMapWithNames();
    }

    private void calcSubscriptionPercentStats(Map<String, Map<LocalDateTime, T>> result, int subscriptions) {
        Map<String, Integer> resultSubscriptions = getStatisticsSubscriptions(result);
        // The comparator is given the count map itself, so the TreeMap's key order can depend on
        // the counts rather than only on the names.
        TreeMap<String, Integer> sortedSubscriptions = new TreeMap<>(new SubscriptionStatsComparator(resultSubscriptions));
        sortedSubscriptions.putAll(resultSubscriptions);
        List<MultiValuePieChartView.StatItem> values = new ArrayList<>(sortedSubscriptions.size());
        for (Map.Entry<String, Integer> entry : sortedSubscriptions.entrySet()) {
            // Only positive counts become items. For example, {a=3, b=0} yields a single item for
            // a. Each label is a string resource looked up by key name, this page's field type and
            // the activity.
            if (entry.getValue() > 0) {
                values.add(new MultiValuePieChartView.StatItem(StatisticsUtils.getStringIdResourceByName(entry.getKey(), getType(), getActivity()), entry.getValue()));
            }
        }
        showStats(subscriptions, values);
    }

    protected abstract StatisticsUtils.FieldType getType();

    protected abstract T createStats();

    /**
     * Must add src's counts into dest, because dest accumulates across all campaigns and dates.
     */
    protected abstract void merge(T dest, T src);

    protected abstract void callStatsApi(DateTimeOperator dateTimeOperator, Grouping grouping, Callback<Map<String, Map<LocalDateTime, T>>> callback);
}
