/*
 * Declares the campaign statistics endpoints as annotated interface methods. Each
 * @RawRestController.Rest path is a query template whose {n} placeholders are filled from the
 * method arguments in parameter order. The decoded response goes to the trailing Callback, or to
 * the returned Single for the one Single variant. Overloads of one name share a path and differ
 * only in which createdOn bounds they append. The whole interface is marked @ApiKeyRequired.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.api.rest.models.Location;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsRemovals;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSubscribers;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSubscriptions;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSummary;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

@ApiKeyRequired
public interface StatisticsRestApi {

    /**
     * Single form of summary: the caller subscribes for the map, while the overload below returns
     * an AsyncResult and reports the same response through a Callback.
     */
    @RequestMethod(id = 2)
    @RawRestController.Rest("campaigns/statistics/summary")
    Single<Map<String, StatisticsSummary>> summary();

    @RequestMethod(id = 2)
    @RawRestController.Rest("campaigns/statistics/summary")
    AsyncResult summary(Callback<Map<String, StatisticsSummary>> callback);

    @LocalCache
    @RequestMethod(id = 2)
    @RawRestController.Rest("campaigns/statistics/locations?query[campaignId]={0}")
    AsyncResult locations(String campaignId, Callback<Map<String, Location>> callback);

    /**
     * fromDate fills {1} as the lower createdOn bound, and no upper bound is sent.
     */
    @LocalCache
    @RequestMethod(id = 2)
    @RawRestController.Rest("campaigns/statistics/locations?query[campaignId]={0}&query[createdOn][from]={1}")
    AsyncResult locationsFrom(String campaignId, LocalDate fromDate, Callback<Map<String, Location>> callback);

    /**
     * Only the upper bound is sent, so toDate takes {1} because this path has no from placeholder.
     */
    @LocalCache
    @RequestMethod(id = 3)
    @RawRestController.Rest("campaigns/statistics/locations?query[campaignId]={0}&query[createdOn][to]={1}")
    AsyncResult locationsTo(String campaignId, LocalDate toDate, Callback<Map<String, Location>> callback);

    /**
     * Sends both bounds: fromDate fills {1} and toDate fills {2}.
     */
    @LocalCache
    @RequestMethod(id = 2)
    @RawRestController.Rest("campaigns/statistics/locations?query[campaignId]={0}&query[createdOn][from]={1}&query[createdOn][to]={2}")
    AsyncResult locationsFromTo(String campaignId, LocalDate fromDate, LocalDate toDate, Callback<Map<String, Location>> callback);

    /**
     * grouping fills groupBy. The callback receives a map from a string key to a map keyed by
     * LocalDateTime, holding removal figures.
     */
    @RequestMethod(id = 11)
    @RawRestController.Rest("campaigns/statistics/removals?query[campaignId]={0}&query[groupBy]={1}")
    AsyncResult campaignRemovals(String campaignId, Grouping grouping, Callback<Map<String, Map<LocalDateTime, StatisticsRemovals>>> callback);

    /**
     * Adds a LocalDateTime lower bound as {2}; removals and subscriptions take date-times, while
     * the location calls take LocalDate.
     */
    @RequestMethod(id = 11)
    @RawRestController.Rest("campaigns/statistics/removals?query[campaignId]={0}&query[groupBy]={1}&query[createdOn][from]={2}")
    AsyncResult campaignRemovals(String campaignId, Grouping grouping, LocalDateTime fromDate, Callback<Map<String, Map<LocalDateTime, StatisticsRemovals>>> callback);

    /**
     * Both date-time bounds: fromDate fills {2} and toDate fills {3}, after campaignId and
     * grouping.
     */
    @RequestMethod(id = 11)
    @RawRestController.Rest("campaigns/statistics/removals?query[campaignId]={0}&query[groupBy]={1}&query[createdOn][from]={2}&query[createdOn][to]={3}")
    AsyncResult campaignRemovals(String campaignId, Grouping grouping, LocalDateTime fromDate, LocalDateTime toDate, Callback<Map<String, Map<LocalDateTime, StatisticsRemovals>>> callback);

    /**
     * Same shape as the removals calls but on the subscriptions path, with StatisticsSubscriptions
     * values.
     */
    @RequestMethod(id = 11)
    @RawRestController.Rest("campaigns/statistics/subscriptions?query[campaignId]={0}&query[groupBy]={1}")
    AsyncResult campaignSubscriptions(String campaignId, Grouping grouping, Callback<Map<String, Map<LocalDateTime, StatisticsSubscriptions>>> callback);

    @RequestMethod(id = 11)
    @RawRestController.Rest("campaigns/statistics/subscriptions?query[campaignId]={0}&query[groupBy]={1}&query[createdOn][from]={2}")
    AsyncResult campaignSubscriptions(String campaignId, Grouping grouping, LocalDateTime fromDate, Callback<Map<String, Map<LocalDateTime, StatisticsSubscriptions>>> callback);

    /**
     * The fourth argument is the upper createdOn bound and fills {3}.
     */
    @RequestMethod(id = 11)
    @RawRestController.Rest("campaigns/statistics/subscriptions?query[campaignId]={0}&query[groupBy]={1}&query[createdOn][from]={2}&query[createdOn][to]={3}")
    AsyncResult campaignSubscriptions(String campaignId, Grouping grouping, LocalDateTime fromDate, LocalDateTime toSate, Callback<Map<String, Map<LocalDateTime, StatisticsSubscriptions>>> callback);

    /**
     * list-size answers with a List of StatisticsSubscribers rather than a nested map.
     */
    @RequestMethod(id = 2)
    @RawRestController.Rest("campaigns/statistics/list-size?query[campaignId]={0}&query[groupBy]={1}")
    AsyncResult listSize(String campaignId, Grouping grouping, Callback<List<StatisticsSubscribers>> callback);

    /**
     * In this template createdOn from comes before groupBy, so fromDate is {1} and grouping is
     * {2}, matching the parameter order.
     */
    @RequestMethod(id = 2)
    @RawRestController.Rest("campaigns/statistics/list-size?query[campaignId]={0}&query[createdOn][from]={1}&query[groupBy]={2}")
    AsyncResult listSize(String campaignId, LocalDate fromDate, Grouping grouping, Callback<List<StatisticsSubscribers>> callback);

    /**
     * Uses the same path as the LocalDateTime overload below. Java picks between them by the date
     * argument types, so a call with null literals for both dates is ambiguous and will not
     * compile unless they are cast.
     */
    @RequestMethod(id = 2)
    @RawRestController.Rest("campaigns/statistics/list-size?query[campaignId]={0}&query[createdOn][from]={1}&query[createdOn][to]={2}&query[groupBy]={3}")
    AsyncResult listSize(String campaignId, LocalDate fromDate, LocalDate toDate, Grouping grouping, Callback<List<StatisticsSubscribers>> callback);

    @RequestMethod(id = 2)
    @RawRestController.Rest("campaigns/statistics/list-size?query[campaignId]={0}&query[createdOn][from]={1}&query[createdOn][to]={2}&query[groupBy]={3}")
    AsyncResult listSize(String campaignId, LocalDateTime fromDate, LocalDateTime toDate, Grouping grouping, Callback<List<StatisticsSubscribers>> callback);


}
