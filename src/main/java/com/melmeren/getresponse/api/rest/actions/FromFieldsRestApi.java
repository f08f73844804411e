/*
 * Declares the call that fetches the from-field list and passes the parsed list to a callback; the
 * interface is marked as needing the API key.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.melmeren.getresponse.api.rest.models.FromField;

import java.util.List;

@ApiKeyRequired
public interface FromFieldsRestApi {

    /**
     * Asks for one page with perPage 10000 and no page argument; the response is locally cached.
     */
    @RequestMethod(id = 9)
    @LocalCache
    @Rest("from-fields?perPage=10000")
    AsyncResult fromFields(Callback<List<FromField>> handler);
}
