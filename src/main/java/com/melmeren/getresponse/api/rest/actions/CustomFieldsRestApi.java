/*
 * Fetches the account's custom contact fields sorted by name ascending, through a callback or as
 * an RxJava Single. Both forms hit the same path and are cached locally.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.melmeren.getresponse.api.rest.models.custom_fields.AccountCustomField;

import io.reactivex.Single;

import java.util.List;

/**
 * Neither method carries a RequestMethod id, unlike the single-form and contact lookups, which
 * pass one from GetResponseRestApi.
 */
@ApiKeyRequired
public interface CustomFieldsRestApi {

	/**
	 * Returns all available custom contact attributes
	 */
    @LocalCache
    @RequestMethod
    @Rest("custom-fields?sort[name]=asc")
    public AsyncResult customFields(Callback<List<AccountCustomField>> result);

	/**
	 * Returns all available custom contact attributes
	 */
    @LocalCache
    @RequestMethod
    @Rest("custom-fields?sort[name]=asc")
    public Single<List<AccountCustomField>> customFields();
}
