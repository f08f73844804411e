/*
 * Lists forms newest first through a callback or a Single, and fetches one form by id. Only the
 * single-form lookup is cached locally and tagged with FORMS_ID.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.Form;

import io.reactivex.Single;

import java.util.List;

/**
 * The list calls have neither a LocalCache annotation nor an id. form puts formId in place of {0},
 * so id f1 requests forms/f1.
 */
@ApiKeyRequired
public interface FormsRestApi {

	/**
	 * Returns forms details.
	 */
    @RequestMethod
    @Rest("forms?sort[createdOn]=desc")
    public AsyncResult forms(Callback<List<Form>> result);

	/**
	 * Returns forms details.
	 */
    @RequestMethod
    @Rest("forms?sort[createdOn]=desc")
    public Single<List<Form>> forms();

	/**
	 * Returns form details.
     *
     * @param formId the unique identifier of the form
	 */
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.FORMS_ID)
    @Rest("forms/{0}")
    public AsyncResult form(String formId, Callback<Form> result);
}
