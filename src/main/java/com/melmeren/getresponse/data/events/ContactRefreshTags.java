/*
 * Immutable holder of a single contact id, set in the constructor and only read afterward.
 */
package com.melmeren.getresponse.data.events;

public class ContactRefreshTags {

    private final String contactId;

    public ContactRefreshTags(String contactId) {
        this.contactId = contactId;
    }

    public String getContactId() {
        return contactId;
    }
}
