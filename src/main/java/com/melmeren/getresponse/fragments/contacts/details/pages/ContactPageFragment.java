package com.melmeren.getresponse.fragments.contacts.details.pages;

import com.melmeren.getresponse.api.rest.models.Contact;

/**
 * Lets a downloaded Contact be passed to any contact page; implementations may ignore it.
 */
public interface ContactPageFragment {
    /**
     * Sets the downloaded contact object.
     *
     * @param contact Instance of {@link Contact} representing the contact.
     */
    void setDownloadedContact(Contact contact);
}
