/*
 * Fetches per-campaign subscription and removal statistics from the REST API for a date window and
 * grouping. When email-analytics read permission is not granted, it returns empty maps instead of
 * calling the API. subscriptionStatisticContainer runs up to four of these requests in one batch,
 * each filling a shared container, and hands that container to the caller once the batch succeeds.
 * getAsyncRecentItems turns daily list-size data into account-activity items.
 */
package com.melmeren.getresponse.managers;

import com.github.kubatatami.judonetworking.batches.WrapBatch;
import com.github.kubatatami.judonetworking.builders.operators.BinaryFunction;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.DateTimeOperator;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsRemovals;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSubscribers;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSubscriptions;
import com.melmeren.getresponse.fragments.account_activity.items.ContactsSubscriptionView;
import com.melmeren.getresponse.fragments.account_activity.items.ContactsSubscriptionView_;
import com.melmeren.getresponse.models.DateOperatorType;
import com.melmeren.getresponse.models.account_activity.AccountActivityItem;
import com.melmeren.getresponse.models.contacts.StatisticsSubscriptionsContainer;
import com.melmeren.getresponse.utils.DatePeriodUtils;
import com.melmeren.getresponse.utils.api.CampaignUtils;

import org.androidannotations.annotations.EBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

@EBean
public class SubscriptionStatsManager extends Manager {

    /**
     * Uses the API object from the shared connection, unlike the overload below, which takes an
     * API supplied by the caller or by a batch.
     */
    public void subscriptionsStatistics(final List<Campaign> campaigns, Grouping grouping, DateTimeOperator dateTimeOperator, Callback<Map<String, Map<LocalDateTime, StatisticsSubscriptions>>> callback) {
        subscriptionsStatistics(connection.getApi(), campaigns, grouping, dateTimeOperator, callback);
    }

    public void removalsStatistics(final List<Campaign> campaigns, final Grouping grouping, final DateTimeOperator dateTimeOperator, final Callback<Map<String, Map<LocalDateTime, StatisticsRemovals>>> callback) {
        removalsStatistics(connection.getApi(), campaigns, grouping, dateTimeOperator, callback);
    }

    /**
     * The container is filled only by the per-request onSuccess callbacks; the batch's own result
     * array is ignored and the container is returned as is, so any setter whose request did not
     * succeed leaves that field at its initial value.
     */
    public void subscriptionStatisticContainer(final List<Campaign> campaign, final Grouping grouping, final DateTimeOperator dateTimeOperator, final DateOperatorType dateOperatorType, Callback<StatisticsSubscriptionsContainer> callback) {
        final StatisticsSubscriptionsContainer statisticsSubscriptionsContainer = new StatisticsSubscriptionsContainer();
        connection.callInBatch(new WrapBatch.Builder<>(callback)
                .<GetResponseRestApi>run(api -> {
                    subscriptionsStatistics(api, campaign, grouping, dateTimeOperator, new Callback.Builder<Map<String, Map<LocalDateTime, StatisticsSubscriptions>>>()
                            .onSuccess(statisticsSubscriptionsContainer::setSubscriptionsStatistics)
                            .build());
                    removalsStatistics(api, campaign, grouping, dateTimeOperator, new Callback.Builder<Map<String, Map<LocalDateTime, StatisticsRemovals>>>()
                            .onSuccess(statisticsSubscriptionsContainer::setRemovalsStatistics)
                            .build());
                    // Previous-period totals are fetched only for types other than ALL_TIME and
                    // CUSTOM; for those two, the prev fields are never set.
                    if (!Arrays.asList(DateOperatorType.ALL_TIME, DateOperatorType.CUSTOM).contains(dateOperatorType)) {
                        // The previous period uses Grouping.TOTAL regardless of the requested
                        // grouping, and its operator is built anew for each of the two calls.
                        subscriptionsStatistics(api, campaign, Grouping.TOTAL, DatePeriodUtils.createPreviousPeriodOperatorForType(dateOperatorType), new Callback.Builder<Map<String, Map<LocalDateTime, StatisticsSubscriptions>>>()
                                .onSuccess(statisticsSubscriptionsContainer::setPrevSubscriptionsStatistics)
                                .build());
                        removalsStatistics(api, campaign, Grouping.TOTAL, DatePeriodUtils.createPreviousPeriodOperatorForType(dateOperatorType), new Callback.Builder<Map<String, Map<LocalDateTime, StatisticsRemovals>>>()
                                .onSuccess(statisticsSubscriptionsContainer::setPrevRemovalsStatistics)
                                .build());
                    }
                })
                .onSuccess((BinaryFunction<Object[], StatisticsSubscriptionsContainer>) arrays -> statisticsSubscriptionsContainer));

    }

    /**
     * Picks the API overload by which bounds are set: if to is set, from and to are both passed
     * (from may be null here); if only from is set, an open-ended request is made; a null operator
     * or no bounds means no date filter.
     */
    public void subscriptionsStatistics(GetResponseRestApi api, List<Campaign> campaigns, Grouping grouping, DateTimeOperator dateTimeOperator, Callback<Map<String, Map<LocalDateTime, StatisticsSubscriptions>>> callback) {
        String id = CampaignUtils.getRestCampaignId(campaigns);
        // Without the permission, no request is made and the callback gets an empty HashMap.
        if (!permissionManager.isGrantedReadEmailAnalytics()) {
            putValueToCallback(callback, new HashMap<>());
        } else if (dateTimeOperator != null && dateTimeOperator.to != null) {
            api.campaignSubscriptions(id, grouping, dateTimeOperator.from, dateTimeOperator.to, callback);
        } else if (dateTimeOperator != null && dateTimeOperator.from != null) {
            api.campaignSubscriptions(id, grouping, dateTimeOperator.from, callback);
        } else {
            api.campaignSubscriptions(id, grouping, callback);
        }
    }

    /**
     * Uses the same permission check and date-bound branching as subscriptionsStatistics, but
     * calls the removals endpoint.
     */
    public void removalsStatistics(GetResponseRestApi api, final List<Campaign> campaigns, final Grouping grouping, DateTimeOperator dateTimeOperator, Callback<Map<String, Map<LocalDateTime, StatisticsRemovals>>> callback) {
        String id = CampaignUtils.getRestCampaignId(campaigns);
        if (!permissionManager.isGrantedReadEmailAnalytics()) {
            putValueToCallback(callback, new HashMap<>());
        } else {
            if (dateTimeOperator != null && dateTimeOperator.to != null) {
                api.campaignRemovals(id, grouping, dateTimeOperator.from, dateTimeOperator.to, callback);
            } else if (dateTimeOperator != null && dateTimeOperator.from != null) {
                api.campaignRemovals(id, grouping, dateTimeOperator.from, callback);
            } else {
                api.campaignRemovals(id, grouping, callback);
            }
        }
    }


    /**
     * Requests daily list-size rows from dateFrom to today and appends one activity item to
     * trueList for each day with more than zero added subscribers. The list is changed inside the
     * callback, after this method returns, so it must be read only after the response arrives; a
     * null response adds nothing.
     */
    public void getAsyncRecentItems(GetResponseRestApi api, String campaignId, LocalDate dateFrom, List<AccountActivityItem<?,?>> trueList) {
        api.listSize(campaignId, dateFrom, LocalDate.now(), Grouping.DAILY, new Callback.Builder<List<StatisticsSubscribers>>().onSuccess(response -> {
            if(response != null) {
                for (StatisticsSubscribers subscription : response) {
                    if (subscription.getAddedSubscribers() > 0) {
                        trueList.add(new AccountActivityItem<>(ContactsSubscriptionView.getDisplayDate(subscription), ContactsSubscriptionView_.class, subscription));
                    }
                }
            }
        }).build());
    }

}
