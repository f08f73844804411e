package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.melmeren.getresponse.api.rest.models.contacts.Origin;
import com.melmeren.getresponse.api.rest.models.custom_fields.ContactCustomField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDateTime;

/**
 * A contact on one campaign (the same e-mail on another campaign is another contact). Equal by
 * contactId. The same class is the body of add and edit requests, where null fields are left out.
 */
public class Contact implements Serializable {

    private static final long serialVersionUID = -4541416364960016713L;

    private String contactId;

    private String name;

    private String email;

    private String note;

    private Campaign campaign;

    private Integer dayOfCycle;

    private Origin origin;

    private String timeZone;

    private String ipAddress;

    private Geolocation geolocation;

    private Integer engagementScore;

    private Integer scoring;

    private List<Tag> tags = new ArrayList<>();

    private List<ContactCustomField> customFieldValues;

    private LocalDateTime createdOn;

    /**
     * Set by disableDayOfCycle; makes the request carry "dayOfCycle": null, which takes the contact
     * out of the autoresponder cycle.
     */
    @JsonIgnore
    private boolean dayOfCycleDisabled;

    public String getId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean hasName() {
        return name != null && !name.isEmpty();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public String getCampaignId() {
        return campaign == null ? null : campaign.getId();
    }

    /**
     * Null when the contact is not in the autoresponder cycle.
     */
    public Integer getDayOfCycle() {
        return dayOfCycle;
    }

    public void setDayOfCycle(Integer dayOfCycle) {
        this.dayOfCycle = dayOfCycle;
        this.dayOfCycleDisabled = false;
    }

    public void disableDayOfCycle() {
        this.dayOfCycle = null;
        this.dayOfCycleDisabled = true;
    }

    @JsonAnyGetter
    private Map<String, Object> getDisabledDayOfCycle() {
        return dayOfCycleDisabled ? Collections.singletonMap("dayOfCycle", null) : Collections.<String, Object>emptyMap();
    }

    public Origin getOrigin() {
        return origin;
    }

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Geolocation getGeolocation() {
        return geolocation;
    }

    /**
     * From 1 (least engaged) to 5, or null when not known.
     */
    public Integer getEngagementScore() {
        return engagementScore;
    }

    public Integer getScoring() {
        return scoring;
    }

    /**
     * The live list; callers add and remove tags on it before saving the contact.
     */
    public List<Tag> getTags() {
        return tags;
    }

    public List<ContactCustomField> getCustomFieldValues() {
        return customFieldValues;
    }

    public void setCustomFieldsValues(List<ContactCustomField> customFieldValues) {
        this.customFieldValues = customFieldValues;
    }

    public LocalDateTime getCreatedOn() {
        return createdOn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Contact)) return false;
        Contact that = (Contact) o;
        return contactId != null ? contactId.equals(that.contactId) : that.contactId == null;
    }

    @Override
    public int hashCode() {
        return contactId != null ? contactId.hashCode() : 0;
    }

    /**
     * Where the contact subscribed from, as located by its IP address.
     */
    public static class Geolocation implements Serializable {

        private static final long serialVersionUID = 7429262093718711436L;

        private Double latitude;

        private Double longitude;

        private String countryCode;

        private String city;

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCity() {
            return city;
        }
    }
}
