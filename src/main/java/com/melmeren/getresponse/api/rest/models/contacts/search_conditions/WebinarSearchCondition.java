/*
 * Describes a contact search condition about webinars, holding a contact type and a webinar
 * condition on top of the inherited SearchCondition state. The full constructor fills both fields,
 * stores the topic id as the inherited scope and sets the condition type to WEBINAR. The
 * no-argument constructor leaves all of these unset. Equality and hashing extend the superclass
 * versions with the two fields.
 */
package com.melmeren.getresponse.api.rest.models.contacts.search_conditions;

import com.melmeren.getresponse.api.rest.models.contacts.ConditionType;
import com.melmeren.getresponse.api.rest.models.contacts.SearchCondition;
import com.melmeren.getresponse.api.rest.models.contacts.WebinarCondition;
import com.melmeren.getresponse.api.rest.models.contacts.WebinarContactType;

public class WebinarSearchCondition extends SearchCondition {

    private WebinarContactType contactType;
    private WebinarCondition webinarCondition;

    public WebinarSearchCondition() {
    }

    /**
     * The topicId becomes the inherited scope through setScope, and this constructor is the only
     * place in the class that sets the condition type to WEBINAR.
     */
    public WebinarSearchCondition(WebinarContactType contactType, WebinarCondition webinarCondition, String topicId) {
        this.contactType = contactType;
        this.webinarCondition = webinarCondition;
        this.setScope(topicId);
        this.setConditionType(ConditionType.WEBINAR);
    }

    public WebinarCondition getWebinarCondition() {
        return webinarCondition;
    }

    public WebinarContactType getContactType() {
        return contactType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        WebinarSearchCondition that = (WebinarSearchCondition) o;

        // Both fields are compared by reference identity with !=, after the class check and the
        // superclass comparison have passed.
        if (contactType != that.contactType) return false;
        if (webinarCondition != that.webinarCondition) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each field adds its own hashCode, or 0 when null, folded with the usual 31 multiplier
        // onto the superclass hash.
        result = 31 * result + (contactType != null ? contactType.hashCode() : 0);
        result = 31 * result + (webinarCondition != null ? webinarCondition.hashCode() : 0);
        return result;
    }
}
