/*
 * Declares the webinar endpoints. Webinar lists are always sorted by startsOn descending and can
 * be filtered by campaign, each offered both as a Single and as a Callback call. A separate call
 * looks up one webinar by id.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController;
import com.melmeren.getresponse.api.rest.models.Webinar;

import io.reactivex.Single;

import java.util.List;

@ApiKeyRequired
public interface WebinarsRestApi {

    @RequestMethod
    @RawRestController.Rest("webinars?sort[startsOn]=desc")
    Single<List<Webinar>> webinars();

    /**
     * campaignId fills {0} in the query filter; the sort order is fixed in the path and cannot be
     * changed per call.
     */
    @RequestMethod
    @RawRestController.Rest("webinars?query[campaignId]={0}&sort[startsOn]=desc")
    Single<List<Webinar>> webinars(String campaignId);

    @RequestMethod
    @RawRestController.Rest("webinars?sort[startsOn]=desc")
    AsyncResult webinars(Callback<List<Webinar>> callback);

    @RequestMethod
    @RawRestController.Rest("webinars?query[campaignId]={0}&sort[startsOn]=desc")
    AsyncResult webinars(String campaignId, Callback<List<Webinar>> callback);

    @LocalCache
    @RequestMethod(id = 18)
    @RawRestController.Rest("webinars/{0}")
    AsyncResult webinar(String webinarId, Callback<Webinar> callback);

}
