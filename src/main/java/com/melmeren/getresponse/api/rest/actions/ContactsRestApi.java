package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RejectOnMonkeyTest;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController.JsonPost;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Post;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.github.kubatatami.judonetworking.transports.HttpTransportLayer;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.api.rest.models.ContactActivity;
import com.melmeren.getresponse.api.rest.models.score.ScoreEvent;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Contact reads share CONTACTS_ID, except the recent-contacts list, which uses LAST_CONTACTS_ID.
 * That list's cache lasts 60 * 1000 = 60000 ms, one minute. It always asks for page 1, newest
 * first, with limit as perPage. contactScoring pages by page and perPage. contactActivities
 * returns only activities created from time onwards. contactsForEmail returns a list because one
 * e-mail can match several contacts, sorted by name. Add, edit and delete use no id and are
 * rejected during monkey tests. Add and edit post the whole Contact flat, and add returns no body.
 */
@ApiKeyRequired
public interface ContactsRestApi {

	/**
	 * Returns contact details.
	 */
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.CONTACTS_ID)
    @Rest("contacts/{0}")
    public AsyncResult contact(String contactId, Callback<Contact> result);

	/**
	 * Returns Contact Activities.
	 * 
	 * @param contactId unique identifier of contact
	 */ 
	@LocalCache
    @RequestMethod(id = GetResponseRestApi.CONTACTS_ID)
	@Rest("contacts/{0}/activities?query[createdOn][from]={1}")
    public AsyncResult contactActivities(String contactId, DateTime time, Callback<List<ContactActivity>> result);

	/**
	 * Returns Contact Score Events
	 * 
	 * @param contactId unique identifier of contact
	 */ 
	@LocalCache
    @RequestMethod(id = GetResponseRestApi.CONTACTS_ID)
	@Rest("contacts/{0}/scoring?page={1}&perPage={2}")
    public AsyncResult contactScoring(String contactId, int page, int perPage, Callback<List<ScoreEvent>> result);

	/**
	 * Returns the most recently created contacts.
	 */ 
    @LocalCache(lifeTime = 60 * 1000)
    @RequestMethod(id = GetResponseRestApi.LAST_CONTACTS_ID)
    @Rest("contacts?sort[createdOn]=desc&perPage={0}&page=1")
    public AsyncResult contacts(int limit, Callback<List<Contact>> result);

	/**
	 * Returns contacts with the given e-mail
     *
     * @param email an identifier describing e-mail
	 */ 
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.CONTACTS_ID)
    @Rest("contacts?query[email]={0}&sort[name]=asc")
    public AsyncResult contactsForEmail(String email, Callback<List<Contact>> result);

    /**
     * Create a new contact in the selected campaign.
     *
     * @param contact a contact to add
     */
    @RejectOnMonkeyTest
    @RequestMethod
    @Rest("contacts")
    @JsonPost(singleFlat = true)
    AsyncResult addContact(@Post Contact contact, Callback<Void> result);

    /**
     * Delete the contact, identified by contact_id from your account.
     * 
     * @param contactId
     */ 
    @RejectOnMonkeyTest
    @RequestMethod
    @Rest("contacts/{0}")
    @HttpTransportLayer.HttpMethod("DELETE")
    AsyncResult deleteContact(String contactId, Callback<Void> result);

    /**
     * Patch the contact, identified by contact_id.
     * 
     * @param contactId
     * @param contact
     */ 
	@RejectOnMonkeyTest
    @RequestMethod
    @Rest("contacts/{0}")
    @JsonPost(singleFlat = true)
	AsyncResult editContact(String contactId, @Post Contact contact, Callback<Contact> result);
}
