/*
 * Declares contact searches: listing saved segments with paging and a caller-chosen sort,
 * searching contacts with a posted search envelope, and listing one segment's contacts. Sort field
 * and order are substituted into the query as sort[field]=order. The three contact searches share
 * request id 10 and carry SingleCall with CANCEL_OLD mode, Delay(100) and local caching.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.adapters.RxRequestStatus;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.Delay;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.annotations.SingleCall;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController.JsonPost;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Post;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.api.rest.models.contacts.SearchEnvelope;
import com.melmeren.getresponse.api.rest.models.contacts.Segment;
import com.melmeren.getresponse.api.rest.models.sort.SortOrder;

import io.reactivex.Single;

import java.util.List;

@ApiKeyRequired
public interface SearchContactsRestApi {

    /**
     * sortBy goes inside the brackets, so sortBy "createdOn" yields sort[createdOn]= followed by
     * the SortOrder value.
     */
    @RequestMethod(id = 16)
    @Rest("search-contacts?page={0}&perPage={1}&sort[{2}]={3}")
    @LocalCache
    Single<RxRequestStatus<List<Segment>>> segments(int page, int perPage, String sortBy, SortOrder sort);

    /**
     * Same as above with a query[name] filter as {0}, which shifts the other placeholders up by
     * one.
     */
    @RequestMethod(id = 16)
    @Rest("search-contacts?query[name]={0}&page={1}&perPage={2}&sort[{3}]={4}")
    @LocalCache
    Single<RxRequestStatus<List<Segment>>> segments(String queryName, int page, int perPage, String sortBy, SortOrder sort);

    @RequestMethod(id = 10)
    @Rest("search-contacts/contacts?page={1}&perPage={2}&sort[{3}]={4}")
    @JsonPost(singleFlat = true)
    @LocalCache
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_OLD)
    @Delay(100)
    AsyncResult searchContacts(@Post SearchEnvelope envelope, int page, int perPage, String sortBy, SortOrder sort, Callback<List<Contact>> callback);

    /**
     * RxJava form of searchContacts with identical path and request annotations.
     */
    @RequestMethod(id = 10)
    @Rest("search-contacts/contacts?page={1}&perPage={2}&sort[{3}]={4}")
    @JsonPost(singleFlat = true)
    @LocalCache
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_OLD)
    @Delay(100)
    Single<RxRequestStatus<List<Contact>>> searchContactsRx(@Post SearchEnvelope envelope, int page, int perPage, String sortBy, SortOrder sort);

    /**
     * segmentId fills {0} in the path and nothing is posted, so {1} to {4} line up with the other
     * contact searches.
     */
    @RequestMethod(id = 10)
    @Rest("search-contacts/{0}/contacts?page={1}&perPage={2}&sort[{3}]={4}")
    @LocalCache
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_OLD)
    @Delay(100)
    Single<RxRequestStatus<List<Contact>>> segmentContactsRx(String segmentId, int page, int perPage, String sortBy, SortOrder sort);
}
