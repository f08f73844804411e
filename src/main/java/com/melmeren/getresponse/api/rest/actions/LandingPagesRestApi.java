/*
 * Declares landing-page calls: the list sorted newest first by creation time, in callback and
 * RxJava Single forms, and one full landing page looked up by hash.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.melmeren.getresponse.api.rest.models.LandingPage;
import com.melmeren.getresponse.api.rest.models.LandingPageFull;

import io.reactivex.Single;

import java.util.List;

@ApiKeyRequired
public interface LandingPagesRestApi {

    /**
     * Both list variants use the same path and sort and differ only in how the result is
     * delivered.
     */
    @RequestMethod
    @Rest("landing-pages?sort[createdOn]=desc")
    AsyncResult landingPages(Callback<List<LandingPage>> handler);

    @RequestMethod
    @Rest("landing-pages?sort[createdOn]=desc")
    Single<List<LandingPage>> landingPages();

    /**
     * The hash argument fills the {0} slot in the path; unlike the list calls, this one is locally
     * cached.
     */
    @RequestMethod(id = 1)
    @LocalCache
    @Rest("landing-pages/{0}")
    AsyncResult landingPage(String hash, Callback<LandingPageFull> handler);
}
