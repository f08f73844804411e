package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RejectOnMonkeyTest;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.builders.CallbackBuilder;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController.JsonPost;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Post;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.github.kubatatami.judonetworking.transports.HttpTransportLayer;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.api.rest.models.Status;
import com.melmeren.getresponse.api.rest.models.statistics.ClientStatistics;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import org.joda.time.DateTime;

@ApiKeyRequired
public interface AutorespondersRestApi {

    /**
     * Returns all of autoresponders in campaign
     *
     * @param campaignId identifier of the campaign
     */
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.AUTORESPONDERS_ID)
    @Rest("autoresponders/?query[campaignId]={0}&perPage=10000000&sort[createdOn]=asc")
    AsyncResult autoresponders(String campaignId, CallbackBuilder<List<Autoresponder>> result);

    /**
     * Returns all of autoresponders
     */
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.AUTORESPONDERS_ID)
    @Rest("autoresponders/?perPage=10000000&sort[createdOn]=asc")
    AsyncResult autoresponders(CallbackBuilder<List<Autoresponder>> result);

    /**
     * Returns all of autoresponders
     */
    @RequestMethod(id = GetResponseRestApi.AUTORESPONDERS_ID)
    @Rest("autoresponders/?perPage=10000000&sort[createdOn]=asc")
    Single<List<Autoresponder>> autoresponders();

    /**
     * Creates a new autoresponder
     *
     * @param autoresponder new autoresponder
     */
    @RejectOnMonkeyTest
    @RequestMethod
    @JsonPost(singleFlat = true)
    @Rest("autoresponders")
    AsyncResult addAutoresponder(@Post Autoresponder autoresponder, Callback<Autoresponder> result);

    /**
     * Edits an autoresponder
     *
     * @param autoresponderId unique identifier of autoresponder
     * @param autoresponder new autoresponder
     */
    @RejectOnMonkeyTest
    @RequestMethod
    @JsonPost(singleFlat = true)
    @Rest("autoresponders/{0}")
    AsyncResult editAutoresponder(String autoresponderId, @Post Autoresponder autoresponder, Callback<Autoresponder> result);

    /**
     * Changes autoresponder status
     *
     * @param autoresponderId unique identifier of autoresponder
     * @param status new status
     */
    @RequestMethod
    @Rest("autoresponders/{0}")
    @JsonPost
    @RejectOnMonkeyTest
    AsyncResult changeAutoresponderStatus(String autoresponderId, @Post("status") Status status, Callback<Autoresponder> result);

    /**
     * Changes autoresponder status
     *
     * @param autoresponderId unique identifier of autoresponder
     * @param status new status
     */
    @RequestMethod
    @Rest("autoresponders/{0}")
    @JsonPost
    @RejectOnMonkeyTest
    Single<Autoresponder> changeAutoresponderStatus(String autoresponderId, @Post("status") Status status);

    /**
     * Deletes an autoresponder
     *
     * @param autoresponderId unique identifier of autoresponder
     */
    @RequestMethod
    @RejectOnMonkeyTest
    @Rest("autoresponders/{0}")
    @HttpTransportLayer.HttpMethod("DELETE")
    AsyncResult deleteAutoresponder(String autoresponderId, Callback<Void> result);

    /**
     * Deletes an autoresponder
     *
     * @param autoresponderId unique identifier of autoresponder
     */
    @RequestMethod
    @RejectOnMonkeyTest
    @Rest("autoresponders/{0}")
    @HttpTransportLayer.HttpMethod("DELETE")
    Completable deleteAutoresponder(String autoresponderId);

    /**
     * Returns details of an autoresponder
     *
     * @param autoresponderId unique identifier of autoresponder
     */
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.AUTORESPONDERS_ID)
    @Rest("autoresponders/{0}")
    AsyncResult autoresponder(String autoresponderId, CallbackBuilder<Autoresponder> result);

    /**
     * Returns details of an autoresponder
     *
     * @param autoresponderId unique identifier of autoresponder
     */
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.AUTORESPONDERS_ID)
    @Rest("autoresponders/{0}")
    Single<Autoresponder> autoresponder(String autoresponderId);

    /**
     * Returns overall statistics per clients
     *
     * @param autoresponderId unique identifier of autoresponder
     */
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.AUTORESPONDER_CLIENT_STATISTICS_ID)
    @Rest("autoresponders/{0}/email-client-statistics")
    AsyncResult autoresponderEmailClientStatistics(String autoresponderId, Callback<ClientStatistics> result);

    /**
     * Returns statistics of autoresponder grouped by given period
     *
     * @param autoresponderId unique identifier of autoresponder
     */
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.AUTORESPONDER_STATISTICS_ID)
    @Rest("autoresponders/{0}/statistics?query[groupBy]={1}&query[createdOn][from]={2}&query[createdOn][to]={3}")
    AsyncResult autoresponderStatistics(String autoresponderId, Grouping grouping, DateTime from, DateTime to, Callback<List<SendStatistics>> result);

    /**
     * Returns overall statistics for autoresponder
     *
     * @param autoresponderId unique identifier of autoresponder
     */
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.AUTORESPONDER_STATISTICS_ID)
    @Rest("autoresponders/{0}/statistics")
    AsyncResult autoresponderTotalStatistics(String autoresponderId, Callback<List<SendStatistics>> result);

    /**
     * Returns overall statistics for autoresponder
     *
     * @param autoresponderId unique identifier of autoresponder
     */
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.AUTORESPONDER_STATISTICS_ID)
    @Rest("autoresponders/{0}/statistics")
    Single<List<SendStatistics>> autoresponderTotalStatistics(String autoresponderId);
}
