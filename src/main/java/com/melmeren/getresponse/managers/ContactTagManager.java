/*
 * Creates tags and keeps a contact's tags in step with the server, announcing local tag changes
 * through a subject exposed as an Observable. A new tag is created on the server first, then added
 * to the cached tag list and the contact, and the contact is saved through editContactTags; a
 * failed save flips the tag back.
 */
package com.melmeren.getresponse.managers;

import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.api.rest.models.Tag;
import com.melmeren.getresponse.data.events.ContactRefreshTags;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import org.androidannotations.annotations.EBean;

@EBean
public class ContactTagManager extends Manager {

    /**
     * Emits a ContactRefreshTags with the contact id when a contact's tags change or are reverted;
     * subscribers see only events sent after they subscribe.
     */
    private PublishSubject<ContactRefreshTags> logoutSubject = PublishSubject.create();

    public void addNewTag(Contact contact, String tagName) {
        Tag tag = new Tag(tagName);
        connection.getApi().addTag(tag, new Callback.Builder<Tag>()
                .onSuccess(result -> {
                    if (data.getTagsObserver().get() != null)
                        data.getTagsObserver().get().add(result);
                    data.getTagsObserver().notifyObservers();

                    contact.getTags().add(result);
                    logoutSubject.onNext(new ContactRefreshTags(contact.getId()));

                    // The contact already holds the new tag here, so a failed save removes it
                    // again through the toggle in editContactTags.
                    editContactTags(contact, result);
                })
                .onError(e -> {
                    contact.getTags().remove(tag);
                }).build());
    }

    public void editContactTags(Contact contact, Tag tag) {
        connection.clearMemoryCache(10);
        connection.getApi().editContact(contact.getId(), contact, new Callback.Builder<Contact>()
                .onError(e -> {
                    // revert the local tag change when the server rejects it
                    if (contact.getTags().contains(tag)) {
                        // The toggle assumes the caller already applied the change: a present tag
                        // was just added and is removed, an absent one was just removed and is put
                        // back.
                        contact.getTags().remove(tag);
                    } else {
                        contact.getTags().add(tag);
                    }
                    logoutSubject.onNext(new ContactRefreshTags(contact.getId()));
                }).build());
    }

    public Observable<ContactRefreshTags> getChangeTagObservable() {
        return logoutSubject;
    }
}
