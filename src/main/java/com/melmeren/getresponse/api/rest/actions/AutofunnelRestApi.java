/*
 * Declares the Auto-Funnel requests. Each of them needs the API key and returns an RxJava Single,
 * which emits either the parsed model or an error.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel;
import com.melmeren.getresponse.api.rest.models.autofunnel.AutofunnelStats;

import io.reactivex.Single;

import java.util.List;

/**
 * Only the statistics call is cached locally. With id a1 and time frame t, it requests
 * autofunnels/a1/statistics?query[timeFrame]=t.
 */
@ApiKeyRequired
public interface AutofunnelRestApi {

    /**
     * Returns details of Auto-Funnel
     *
     * @param autofunnelId
     */
    @RequestMethod
    @Rest("autofunnels/{0}")
    Single<Autofunnel> autofunnelDetails(String autofunnelId);

    /**
     * Returns Auto-Funnel statistics
     *
     * @param autofunnelId
     * @param timeFrame time frame of the statistics
     */
    @LocalCache
    @RequestMethod
    @Rest("autofunnels/{0}/statistics?query[timeFrame]={1}")
    Single<AutofunnelStats> autofunnelStats(String autofunnelId, String timeFrame);

    /**
     * Returns Auto-Funnels
     */
    @RequestMethod
    @Rest("autofunnels")
    Single<List<Autofunnel>> autofunnels();

}
