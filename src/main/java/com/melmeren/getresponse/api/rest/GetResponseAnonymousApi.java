/*
 * Declares the requests sent without an API key: neither the interface nor its methods carry the
 * key-required annotation that the action interfaces use. Each result comes back through the given
 * callback, and the returned AsyncResult is the handle for that call.
 */
package com.melmeren.getresponse.api.rest;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController.JsonPost;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Post;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.melmeren.getresponse.api.rest.models.EnterpriseDomain;

/**
 * checkDomain puts the domain in place of {0}, so example.com requests
 * enterprise-domains/example.com, and its result is cached locally. sendMagicLink posts a JSON
 * body whose login field holds the e-mail.
 */
public interface GetResponseAnonymousApi {

    /**
     * Returns details of the enterprise account by domain.
     */
    @LocalCache
    @RequestMethod
    @Rest("enterprise-domains/{0}")
    public AsyncResult checkDomain(String domain, Callback<EnterpriseDomain> result);

    /** Send magic link to provided login
     *
     * @param email e-mail of the user
     */
    @RequestMethod
    @JsonPost
    @Rest("magic-links")
    public AsyncResult sendMagicLink(@Post("login") String email, Callback<Void> result);
}
