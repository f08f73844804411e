/*
 * Shows contact growth for one time range chosen by timeType: subscribed, unsubscribed and net
 * balance totals with change against the previous period, a plot of net change per time bucket,
 * the top subscription methods and removal reasons, and a country map with a list. init runs once
 * the views are bound. It wires the custom date picker and the data observers, then startDraw
 * derives the date operators and grouping from timeType, and callApi sends a locations request and
 * a subscription statistics request. The statistics callback flows through preparePlotData into
 * the counters, the top lists, drawPlot and the axis legend. A per-timeType flag in
 * contactsManager decides whether the plot animates.
 */
package com.melmeren.getresponse.fragments.contacts;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.github.kubatatami.judonetworking.fragments.ObserverSupportFragment;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity;
import com.melmeren.getresponse.adapters.contacts.CountryAdapter;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.DateOperator;
import com.melmeren.getresponse.api.rest.models.DateTimeOperator;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.api.rest.models.IContactsLocationsStats;
import com.melmeren.getresponse.api.rest.models.account.Permissions;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsRemovals;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSubscriptions;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSummary;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.data.DataContainer;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.contacts.map.ContactsSubscribeWorldMapFragment_;
import com.melmeren.getresponse.fragments.contacts.stats.ContactsSubscribeStatsFragment_;
import com.melmeren.getresponse.fragments.contacts.stats.ContactsUnsubscribeStatsFragment_;
import com.melmeren.getresponse.managers.ContactsManager;
import com.melmeren.getresponse.managers.LocationManager;
import com.melmeren.getresponse.managers.PermissionManager;
import com.melmeren.getresponse.managers.SubscriptionStatsManager;
import com.melmeren.getresponse.models.DateOperatorType;
import com.melmeren.getresponse.models.ListStateStore;
import com.melmeren.getresponse.models.contacts.StatisticsSubscriptionsContainer;
import com.melmeren.getresponse.ui.contacts.lists.all_contacts.AllContactListFragment;
import com.melmeren.getresponse.ui.contacts.lists.subscribedInTimeFrame.SubscribedInTimeFrameContactListFragment;
import com.melmeren.getresponse.utils.android.ToastUtils;
import com.melmeren.getresponse.utils.api.StatisticsUtils;
import com.melmeren.getresponse.utils.api.SubscriptionStatsComparator;
import com.melmeren.getresponse.utils.contacts.ContactsStatsUtils;
import com.melmeren.getresponse.utils.data.NumbersUtils;
import com.melmeren.getresponse.utils.ui.RecyclerViewUtils;
import com.melmeren.getresponse.views.NumberFormatter;
import com.melmeren.getresponse.views.stats.CustomDatesView;
import com.melmeren.getresponse.views.stats.PlotView;
import com.melmeren.getresponse.views.stats.WorldMapView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.joda.time.LocalDateTime;

@EFragment
public class ContactsPageFragment extends ObserverSupportFragment {
    /**
     * Number of rows filled in both the top-methods and top-reasons lists; the same value is also
     * passed to CountryAdapter.
     */
    public static final int POPULAR_METHOD_DISPLAYED_ITEMS = 3;

    @Inject
    protected Connection connection;

    @Inject
    protected Settings_ settings;

    @Inject
    protected DataContainer data;

    @Inject
    protected LayoutInflater inflater;

    @Inject
    protected NumberFormatter numberFormat;

    @Inject
    protected ToastUtils toastUtils;

    @Inject
    protected ContactsStatsUtils contactsStatsUtils;

    @Inject
    protected ContactsManager contactsManager;

    @Inject
    protected LocationManager locationManager;

    @ViewById(R.id.plotView)
    protected PlotView plotView;

    @ViewById(R.id.balance_change)
    protected TextView balanceChangeView;

    @ViewById(R.id.balance)
    protected TextView balanceView;

    @ViewById(R.id.balance_date)
    protected TextView balanceDateView;

    @ViewById(R.id.contactsInSelectedListsCount)
    protected TextView contactsInSelectedListsCount;

    @ViewById(R.id.subscribed)
    protected TextView subscribedView;

    @ViewById(R.id.subscribed_change)
    protected TextView subscribedChangeView;

    @ViewById(R.id.subscribe_container)
    protected View subscribeContainer;

    /**
     * Net total for the whole period (subscribed minus unsubscribed), written by setContactsData;
     * the plot's tap listener puts balanceView back to this value when a tap ends.
     */
    protected int balance;

    @ViewById(R.id.unsubscribed)
    protected TextView unsubscribedView;

    @ViewById(R.id.unsubscribed_change)
    protected TextView unsubscribedChangeView;

    @ViewById(R.id.unsubscribe_container)
    protected View unsubscribeContainer;

    @ViewById(R.id.scrollView)
    protected NestedScrollView scrollView;

    @ViewById(R.id.custom_dates_view)
    protected CustomDatesView customDatesView;

    @ViewById(R.id.custom_dates_container)
    protected View customDatesContainer;

    @ViewById(R.id.animation_container)
    protected ViewGroup animationContainer;

    @ViewById(R.id.bottom_legend_left)
    protected TextView plotBottomLegendLeft;

    @ViewById(R.id.bottom_legend_center)
    protected TextView plotBottomLegendCenter;

    @ViewById(R.id.bottom_legend_right)
    protected TextView plotBottomLegendRight;

    @ViewById
    protected View worldMapContainerView;

    @ViewById(R.id.worldMap)
    protected WorldMapView worldMapView;

    /**
     * Bound to the same view id as subscribeContainer; this reference is used for enabling and
     * disabling taps, and the other one for visibility.
     */
    @ViewById(R.id.subscribe_container)
    protected View subscribeContainerView;

    /**
     * Bound to the same view id as unsubscribeContainer; taps are switched off through this
     * reference, and visibility is set through the other.
     */
    @ViewById(R.id.unsubscribe_container)
    protected View unsubscribeContainerView;

    @ViewById(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @ViewById(R.id.data_date)
    protected TextView dataDateView;

    @Inject
    protected PermissionManager permissionManager;

    @Inject
    protected SubscriptionStatsManager subscriptionStatsManager;

    /**
     * Selects the range shown. dateOperator, dateTimeOperator and grouping are all derived from
     * it, and it is also the key in contactsManager's first-open map.
     */
    @FragmentArg
    protected DateOperatorType timeType;
    /**
     * Refreshed by startDraw before every callApi. dateOperator drives the locations request,
     * grouping and dateTimeOperator drive the subscriptions request, and dateTimeOperator's from
     * and to bound the chart's time axis.
     */
    private DateTimeOperator dateTimeOperator;
    private DateOperator dateOperator;
    private Grouping grouping;


    /**
     * The calc methods index these lists directly from 0 up to POPULAR_METHOD_DISPLAYED_ITEMS - 1,
     * so each list must hold at least that many views.
     */
    protected List<TextView> popularMethodsViews;
    protected List<TextView> popularMethodsValueViews;

    protected List<TextView> popularReasonsViews;
    protected List<TextView> popularReasonsValueViews;

    @AfterViews
    void init() {
        // Until data has been downloaded nothing is wired or requested, and the layout stays as
        // inflated.
        if (!data.isDataDownloaded()) return;

        // A new custom range is stored first and this range's first-open flag is set back to true,
        // so the redrawn plot animates again; startDraw then re-reads the stored dates and
        // refetches.
        customDatesView.setOnDateRangeChangedListener((start, end) -> {
            contactsStatsUtils.updateCustomDatesStorage(start, end);
            contactsManager.getContactsFirstOpenMap().put(timeType, true);
            startDraw();
        });

        // A zero start delay makes the containers that are shown or hidden through setVisibility
        // (the map and the subscribe and unsubscribe blocks) change at once.
        animationContainer.getLayoutTransition().setStartDelay(LayoutTransition.APPEARING, 0L);
        animationContainer.getLayoutTransition().setStartDelay(LayoutTransition.DISAPPEARING, 0L);

        // Each startDraw sends its own pair of requests. drawPlot reads the first-open flag when a
        // response arrives, and only the first response drawn while the flag is true animates and
        // clears it.
        startDraw();

        // The handlers refresh the data-date label, switch off list navigation when contact search
        // is not permitted, and recount the subscribers in the selected lists.
        data.getSummaryStatisticsObserver().connectAndNotify(this, this::summaryStatisticsObserverChanged);
        data.getPermissionsObserver().connectAndNotify(this, this::permissionsObserverChanged);

        data.getCampaignsFilterMapObservable().connectAndNotify(this, this::campaignsFilterMapObservableChanged);

        // Ensures the map holds an entry for timeType, which drawPlot unboxes, and makes the next
        // plot draw animate.
        contactsManager.getContactsFirstOpenMap().put(timeType, true);
        dataDateView.setText(BaseAAFragment.getUpdateTimeString(data.getSummaryStatisticsObserver().getDataSetTime(), getActivity()));
        startDraw();
    }

    /**
     * The map argument is ignored. The total comes from the cached summary map, adding
     * totalSubscribers for each campaign currently selected in contactsManager and skipping
     * campaigns with no summary entry. For example, with A, B and C selected and summaries A=120
     * and C=30, the label shows 150. A null summary map gives 0.
     */
    private void campaignsFilterMapObservableChanged(Map<ListStateStore, List<Campaign>> map) {
        Map<String, StatisticsSummary> statisticsSummaryMap = data.getSummaryStatisticsObserver().get();
        int totalSubscribers = 0;
        if (statisticsSummaryMap != null) {
            for (Campaign campaign : contactsManager.getSelectedCampaigns()) {
                if (statisticsSummaryMap.containsKey(campaign.getId())) {
                    totalSubscribers += statisticsSummaryMap.get(campaign.getId()).getTotalSubscribers();
                }
            }
        }
        // Formatted with a new NumberFormatter instead of the injected numberFormat.
        contactsInSelectedListsCount.setText(new NumberFormatter().integer(totalSubscribers));
    }

    private void permissionsObserverChanged(Permissions permissions) {
        // Without the read-search-contacts permission, both containers stop taking taps; with the
        // permission, their current clickable state is left unchanged.
        if(! permissionManager.isGrantedReadSearchContacts()) {
            subscribeContainerView.setClickable(false);
            unsubscribeContainerView.setClickable(false);
        }
    }

    private void summaryStatisticsObserverChanged(Map<String, StatisticsSummary> map) {
        dataDateView.setText(BaseAAFragment.getUpdateTimeString(data.getSummaryStatisticsObserver().getDataSetTime(), getActivity()));
    }

    /**
     * Must run after the views are bound, because it touches the custom dates container. It
     * refreshes the custom-date UI for timeType, recomputes the three operators from timeType, and
     * then requests fresh data.
     */
    public void startDraw() {
        contactsStatsUtils.initializeCustomDatesView(customDatesContainer, customDatesView, timeType, this);

        dateOperator = contactsStatsUtils.getDateOperator(timeType);
        dateTimeOperator = contactsStatsUtils.getDateTimeOperator(timeType);
        grouping = contactsStatsUtils.getGrouping(timeType);

        callApi();
    }

    protected void callApi() {
        // The adapter and the map are cleared first, so countries from the previous range are not
        // shown while the new request runs.
        recyclerView.setAdapter(null);
        worldMapView.setData(new HashMap<>());
        locationManager.downloadLocations(dateOperator, new FragmentCallback.Builder<IContactsLocationsStats>(this)
                .onSuccess(result -> {
                    // A zero sum hides the map container entirely and leaves the list empty.
                    if (result.getSum() > 0) {
                        worldMapContainerView.setVisibility(View.VISIBLE);
                        worldMapView.setData(result.getValueMap());
                        // callApi runs on every redraw and item decorations accumulate, so the
                        // divider is added only the first time.
                        if (recyclerView.getItemDecorationCount() == 0) {
                            recyclerView.addItemDecoration(RecyclerViewUtils.INSTANCE.getStandardHorizontalDivider(getContext()));
                        }
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setAdapter(new CountryAdapter(getContext(), result.getLocationList(), result.getSum(), POPULAR_METHOD_DISPLAYED_ITEMS));

                    } else {
                        worldMapContainerView.setVisibility(View.GONE);
                    }
                })
                .build());

        // The boolean tells preparePlotData whether the range is TODAY; it is passed on to the
        // merge that builds the chart buckets.
        subscriptionStatsManager.subscriptionStatisticContainer(contactsManager.getSelectedCampaigns(), grouping, dateTimeOperator, timeType, new FragmentCallback.Builder<StatisticsSubscriptionsContainer>(this)
                .onSuccess(result -> preparePlotData(result, grouping, DateOperatorType.TODAY.equals(timeType)))
                .build());

    }

    /**
     * Example: 250 subscribed and 40 unsubscribed gives a balance of 210. A block whose count is 0
     * is hidden. Above 10,000 unsubscribed, the unsubscribe block stops taking taps.
     */
    private void setContactsData(int subscribed, int unsubscribed) {
        balance = subscribed - unsubscribed;
        balanceView.setText(numberFormat.integer(balance));
        subscribedView.setText(numberFormat.integer(subscribed));
        unsubscribedView.setText(numberFormat.integer(unsubscribed));
        subscribeContainer.setVisibility(subscribed == 0 ? View.GONE : View.VISIBLE);
        unsubscribeContainer.setVisibility(unsubscribed == 0 ? View.GONE : View.VISIBLE);
        if (unsubscribed > 10_000) {
            unsubscribeContainerView.setClickable(false);
        }
    }

    /**
     * Relative change is (current - previous) / previous. For example, 150 now against 120 before
     * gives 0.25, shown as 25%. A current value of 0 is set to -1, shown as -100%. When the
     * previous value is 0, the indicator is hidden so that no division by zero happens.
     */
    private void setPreviousContactsData(int subscribed, int unsubscribed, int prevSubscribed, int prevUnsubscribed) {
        if (prevSubscribed > 0) {
            float changeValueSubscribed = subscribed == 0 ? -1 : (float) (subscribed - prevSubscribed) / (float) prevSubscribed;
            changedValueSetup(subscribedChangeView, changeValueSubscribed, R.color.green);
        } else {
            subscribedChangeView.setVisibility(View.INVISIBLE);
        }
        if (prevUnsubscribed > 0) {
            float changeValueUnsubscribed = unsubscribed == 0 ? -1 : (float) (unsubscribed - prevUnsubscribed) / (float) prevUnsubscribed;
            // Unsubscribe changes are tinted gray rather than green, whatever their direction.
            changedValueSetup(unsubscribedChangeView, changeValueUnsubscribed, R.color.gray);
        } else {
            unsubscribedChangeView.setVisibility(View.INVISIBLE);
        }

        // Example: now 250/40 and before 120/30 gives 210 - 90 = 120, which shows as 120 with a
        // green up arrow.
        int prevBalance = prevSubscribed - prevUnsubscribed;
        int balanceDiff = (subscribed - unsubscribed) - prevBalance;

        balanceChangeView.setText(numberFormat.integer(balanceDiff));

        // When the difference is 0, no arrow is set and the text color is left as it was.
        if (balanceDiff != 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), balanceDiff > 0 ? R.drawable.up_arrow : R.drawable.down_arrow);
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // users of the same arrow resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(drawable, ResourcesCompat.getColor(getResources(), balanceDiff > 0 ? R.color.green : R.color.dark_gray, null));
            balanceChangeView.setTextColor(ContextCompat.getColor(getContext(), balanceDiff > 0 ? R.color.green : R.color.dark_gray));
            balanceChangeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Shows the change as a whole-number percent; a positive value gets an up arrow and a negative
     * one a down arrow, both tinted with the given color. At exactly 0 no drawable is set, so any
     * arrow already on the view stays.
     */
    private void changedValueSetup(TextView view, float changeValue, @ColorRes int color) {
        view.setVisibility(View.VISIBLE);
        view.setText(numberFormat.percent(changeValue, 0));
        if (changeValue != 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), changeValue > 0 ? R.drawable.up_arrow : R.drawable.down_arrow);
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), color));
            view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Merges every campaign's per-date subscription stats into one total and clears all three
     * rows. It then orders the method names with SubscriptionStatsComparator built on the same
     * counts. Because a TreeMap treats keys its comparator calls equal as one key, such names
     * share a single entry.
     */
    private void calcSubscriptionPercentStats(Map<String, Map<LocalDateTime, StatisticsSubscriptions>> stats, int allSubscribeCount) {
        StatisticsSubscriptions wholeStats = new StatisticsSubscriptions();
        if (stats != null) {
            for (Map<LocalDateTime, StatisticsSubscriptions> campaignStats : stats.values())
                for (StatisticsSubscriptions stat : campaignStats.values()) StatisticsSubscriptions.merge(wholeStats, stat);
        }

        for (int i = 0; i < POPULAR_METHOD_DISPLAYED_ITEMS; i++) {
            popularMethodsViews.get(i).setText("");
            popularMethodsValueViews.get(i).setText("");
        }

        Map<String, Integer> treeMap = new TreeMap<>(new SubscriptionStatsComparator(wholeStats.getMapWithNames()));
        treeMap.putAll(wholeStats.getMapWithNames());

        // Rows are filled in comparator order until a count of 0 is met or three rows are used, so
        // rows after the last nonzero method stay blank.
        int i = 0;
        for (Map.Entry<String, Integer> entry : treeMap.entrySet()) {
            if (entry.getValue().equals(0)) break;
            if (i == POPULAR_METHOD_DISPLAYED_ITEMS) break;

            popularMethodsViews.get(i).setText(StatisticsUtils.getStringIdResourceByName(entry.getKey(), StatisticsUtils.FieldType.SUBSCRIBE, getActivity()));
            // The share comes from StatisticsUtils.getPercent of the method's count over all
            // subscriptions, with a percent sign appended.
            popularMethodsValueViews.get(i).setText(StatisticsUtils.getPercent(entry.getValue(), allSubscribeCount) + "%");
            i++;
        }
    }

    /**
     * Same pattern as the subscription side, but over removals and their reasons.
     */
    private void calcUnsubscriptionPercentStats(Map<String, Map<LocalDateTime, StatisticsRemovals>> stats, int allUnsubscribedCount) {
        StatisticsRemovals wholeStats = new StatisticsRemovals();
        if (stats != null) {
            for (Map<LocalDateTime, StatisticsRemovals> campaignStats : stats.values())
                for (StatisticsRemovals stat : campaignStats.values()) StatisticsRemovals.merge(wholeStats, stat);
        }

        Map<String, Integer> treeMap = new TreeMap<>(new SubscriptionStatsComparator(wholeStats.getMapWithNames()));
        treeMap.putAll(wholeStats.getMapWithNames());

        for (int i = 0; i < POPULAR_METHOD_DISPLAYED_ITEMS; i++) {
            popularReasonsViews.get(i).setText("");
            popularReasonsValueViews.get(i).setText("");
        }

        int i = 0;
        for (Map.Entry<String, Integer> entry : treeMap.entrySet()) {
            if (entry.getValue().equals(0)) break;
            if (i == POPULAR_METHOD_DISPLAYED_ITEMS) break;

            popularReasonsViews.get(i).setText(StatisticsUtils.getStringIdResourceByName(entry.getKey(), StatisticsUtils.FieldType.UNSUBSCRIBE, getActivity()));
            // Share of all removals with two decimals; for example, 15 of 60 gives 0.25, formatted
            // by numberFormat.percent.
            popularReasonsValueViews.get(i).setText(numberFormat.percent((float) entry.getValue() / (float) allUnsubscribedCount, 2));
            i++;
        }

    }


    /**
     * Computes the period totals, fills both top lists, and shows change indicators only when
     * previous-period stats exist. It then sets the counters and builds the net-change series,
     * bounded by dateTimeOperator.from and to, that feeds the plot and its legend.
     */
    private void preparePlotData(StatisticsSubscriptionsContainer container, Grouping grouping, boolean today) {
        int allSubscribeCount = StatisticsUtils.countSubscription(container.getSubscriptionsStatistics());
        int allUnsubscribedCount = StatisticsUtils.countSubscription(container.getRemovalsStatistics());
        calcSubscriptionPercentStats(container.getSubscriptionsStatistics(), allSubscribeCount);
        calcUnsubscriptionPercentStats(container.getRemovalsStatistics(), allUnsubscribedCount);

        if (container.getPrevSubscriptionsStatistics() != null) {
            setPreviousContactsData(
                    allSubscribeCount,
                    allUnsubscribedCount,
                    StatisticsUtils.countSubscription(container.getPrevSubscriptionsStatistics()),
                    StatisticsUtils.countSubscription(container.getPrevRemovalsStatistics())
            );
        }
        setContactsData(allSubscribeCount, allUnsubscribedCount);


        Map<LocalDateTime, Integer> chartMap = StatisticsUtils.mergeSubscribeAndUnsubscribeByData(container.getSubscriptionsStatistics(), container.getRemovalsStatistics(), dateTimeOperator.from, dateTimeOperator.to, grouping, today);

        final List<Integer> chartData = new ArrayList<>();
        // Time keys are copied and sorted so that chartData and xSteps hold the same bucket at
        // each index, in time order.
        final List<LocalDateTime> xSteps = new ArrayList<>(chartMap.keySet());

        Collections.sort(xSteps);

        for (LocalDateTime key : xSteps) {
            chartData.add(chartMap.get(key));
        }

        // For daily grouping on every range except ALL_TIME, the last bucket is dropped from both
        // lists together, which keeps the tap handler's indexes matched.
        if (Grouping.DAILY.equals(grouping) && !timeType.equals(DateOperatorType.ALL_TIME)) {
            chartData.remove(chartData.size() - 1);
            xSteps.remove(xSteps.size() - 1);
        }

        drawPlot(chartData, xSteps, grouping);
        setPlotBottomLegend(grouping, xSteps);
    }

    /**
     * Labels the axis with the first, middle ((size - 1) / 2) and last steps; for example, 7 steps
     * use indexes 0, 3 and 6, and 6 steps use 0, 2 and 5. The list must not be empty.
     */
    private void setPlotBottomLegend(Grouping grouping, List<LocalDateTime> xSteps) {
        String pattern = StatisticsUtils.getLocalDateTimePattern(grouping);
        plotBottomLegendLeft.setText(xSteps.get(0).toString(pattern));
        plotBottomLegendCenter.setText(xSteps.get((xSteps.size() - 1) / 2).toString(pattern));
        plotBottomLegendRight.setText(xSteps.get(xSteps.size() - 1).toString(pattern));
    }

    /**
     * Chooses one of three scales. Any negative value gives a symmetric range of plus and minus
     * the larger of roundMax(max) and roundMax(|min|). Only non-negative values with at least one
     * above 0 give 0 up to roundMax(max), with max / 2.0 as the middle label. All zeros give a
     * fixed -1 to 1 range. Collections.min and max require a non-empty chartData.
     */
    private void drawPlot(List<Integer> chartData, List<LocalDateTime> xSteps, Grouping grouping) {
        int minValue = Collections.min(chartData);
        int maxValue = Collections.max(chartData);
        if (minValue < 0) {
            int max = Math.max(NumbersUtils.roundMax(Collections.max(chartData)), NumbersUtils.roundMax(Math.abs(minValue)));
            plotView.setLegend(NumbersUtils.numberFormatter((double) max), "0", "-" + NumbersUtils.numberFormatter((double) max));
            plotView.setIntegerData(chartData, max, -max);
            plotView.setStyleFilled(true);
            plotView.setMulticolor(true);
        } else if (maxValue > 0) {
            int max = NumbersUtils.roundMax(Collections.max(chartData));
            plotView.setLegend(NumbersUtils.numberFormatter((double) max), NumbersUtils.numberFormatter(max / 2.0), "0");
            plotView.setIntegerData(chartData, max);
            plotView.setStyleFilled(true);
            plotView.setMulticolor(true);
        } else {
            plotView.setLegend("1", "0", "-1");
            plotView.setIntegerData(chartData, 1, -1);
            plotView.setStyleFilled(true);
            plotView.setMulticolor(true);
        }


        // ObjectAnimator drives the plot's "progress" property from 0 to 100 over 2000 ms. The
        // flag is then cleared, so later redraws of the same range jump straight to 100.
        if (contactsManager.getContactsFirstOpenMap().get(timeType)) {
            ObjectAnimator animator = ObjectAnimator.ofInt(plotView, "progress", 0, 100);
            animator.setDuration(2000);
            animator.start();
            contactsManager.getContactsFirstOpenMap().put(timeType, false);
        } else {
            plotView.setProgress(100);
        }


        // Tapping a point shows that bucket's date and net value; xSteps and chartData are
        // captured, and the shared index links the two.
        plotView.setOnValueTap(pos -> {
                    String pattern = StatisticsUtils.getLocalDateTimePattern(grouping);
                    balanceDateView.setText(xSteps.get(pos).toString(pattern));
                    balanceView.setText(numberFormat.integer(chartData.get(pos)));
                }
        );
        // A true flag shows the date in place of the change indicator. A false flag reverses this
        // and restores the whole-period balance.
        plotView.setOnTap(flag -> {
                    balanceDateView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                    balanceChangeView.setVisibility(flag ? View.GONE : View.VISIBLE);
                    if (!flag) {
                        balanceView.setText(numberFormat.integer(balance));
                    }
                }
        );
    }

    /**
     * Opens the full contact list. The activity check skips the tap when the fragment is detached;
     * the host is expected to be MainActivity.
     */
    @Click(R.id.contacts_in_selected_lists_container)
    protected void contactsInSelectedListsContainerClick() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).openFragment(AllContactListFragment.create(false, null), true);
        }
    }

    /**
     * Opens the list of contacts subscribed in this fragment's range.
     */
    @Click(R.id.subscribe_container_view)
    protected void subscribedClick() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).openFragment(SubscribedInTimeFrameContactListFragment.create(timeType), true);
        }
    }

    /**
     * Opens the removal statistics screen with this fragment's range as its default.
     */
    @Click(R.id.unsubscribe_container_view)
    protected void unsubscribedStatsClick() {
        ((MainActivity) getActivity()).openFragment(ContactsUnsubscribeStatsFragment_.builder()
                .defaultTime(timeType)
                .build(), true);
    }

    /**
     * Opens the subscription statistics screen with this fragment's range as its default.
     */
    @Click(R.id.subscribe_stats_container_view)
    protected void subscribedStatsClick() {
        ((MainActivity) getActivity()).openFragment(ContactsSubscribeStatsFragment_.builder()
                .defaultTime(timeType)
                .build(), true);
    }

    /**
     * The info text depends on the range: TODAY adds the today delta note; YESTERDAY, LAST_7_DAYS
     * and LAST_30_DAYS add the general delta note; other ranges show the time-zone note alone.
     */
    @Click(R.id.list_growth_info)
    protected void listGrowthInfoClick() {

        String s;

        switch (timeType) {
            case TODAY:
                s = getString(R.string.time_zone_info) + ' ' + getString(R.string.time_zone_today_delta_info);
                break;
            case YESTERDAY:
            case LAST_7_DAYS:
            case LAST_30_DAYS:
                s = getString(R.string.time_zone_info) + ' ' + getString(R.string.time_zone_delta_info);
                break;
            default:
                s = getString(R.string.time_zone_info);
                break;
        }
        toastUtils.showInfo(s, true);
    }

    /**
     * Opens the world map screen with this fragment's range as its default.
     */
    @Click(R.id.worldMapContainerView)
    protected void worldMapClick() {
        ((MainActivity) getActivity()).openFragment(ContactsSubscribeWorldMapFragment_.builder()
                .defaultTime(timeType)
                .build(), true);
    }

}
