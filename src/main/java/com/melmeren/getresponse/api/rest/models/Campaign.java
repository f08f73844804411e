/*
 * Holds one campaign as the REST models carry it, with four nested value classes for opt-in modes,
 * the postal footer, the public profile and subscription notifications. Identity rests on
 * campaignId alone and ordering on the name, so one class serves both lookups by id in collections
 * and sorting by name. Nullable Boolean flags are read through getters that turn null into false.
 */
package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import org.joda.time.LocalDateTime;

/**
 * A campaign (contact list). Two campaigns are equal when their ids are equal, so a campaign that
 * only carries its id (as inside other models) matches the fully loaded one. The natural order is
 * by name, ignoring case (used to sort campaign lists), so it does not agree with equals.
 */
public class Campaign implements Serializable, HasName, Comparable<Campaign> {

    /**
     * Changing this makes earlier serialized Campaign instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -3323934071620958361L;

    /**
     * The only field equals and hashCode use; all campaigns whose id is null are equal to each
     * other.
     */
    private String campaignId;

    private String name;

    /**
     * Boxed so an absent value stays null; isDefault() reads null as false.
     */
    private Boolean isDefault;

    private LocalDateTime createdOn;

    private String languageCode;

    private OptinTypes optinTypes;

    private Postal postal;

    private Profile profile;

    private SubscriptionNotifications subscriptionNotifications;

    /**
     * Leaves every field null, so getters return null, except isDefault(), which returns false.
     */
    public Campaign() {
    }

    /**
     * Example: new Campaign("abc").equals(loaded) is true when loaded.getId() is "abc", even
     * though this one's name is null.
     */
    public Campaign(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getId() {
        return campaignId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A missing flag counts as false.
     */
    public boolean isDefault() {
        // The null check comes first because unboxing a null Boolean throws NullPointerException.
        return isDefault != null && isDefault;
    }

    /**
     * Stores a boxed true or false, so after this call the flag is never null.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public LocalDateTime getCreatedOn() {
        return createdOn;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public OptinTypes getOptinTypes() {
        return optinTypes;
    }

    public void setOptinTypes(OptinTypes optinTypes) {
        this.optinTypes = optinTypes;
    }

    public Postal getPostal() {
        return postal;
    }

    public Profile getProfile() {
        return profile;
    }

    public SubscriptionNotifications getSubscriptionNotifications() {
        return subscriptionNotifications;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses; name and every other field are ignored.
        if (!(o instanceof Campaign)) return false;
        Campaign that = (Campaign) o;
        return campaignId != null ? campaignId.equals(that.campaignId) : that.campaignId == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id, matching equals, where null ids are equal.
        return campaignId != null ? campaignId.hashCode() : 0;
    }

    /**
     * By name, ignoring case; a missing name sorts first.
     */
    @Override
    public int compareTo(Campaign other) {
        // A null name becomes "", so a campaign without a name against "alpha" gives a negative
        // result and sorts first.
        String a = getName() == null ? "" : getName();
        String b = other.getName() == null ? "" : other.getName();
        // "News" and "news" compare as 0 even with different ids, so a sorted set keeps only one
        // of them; a null other throws NullPointerException above.
        return a.compareToIgnoreCase(b);
    }

    /**
     * The name, so spinners and text views show the campaign's name.
     */
    @Override
    public String toString() {
        // Returns null when no name is set.
        return getName();
    }

    /**
     * Opt-in mode per subscription route. The imports route is "import" in JSON.
     */
    public static class OptinTypes implements Serializable {

        private static final long serialVersionUID = 1523345771120317162L;

        private Optin email;

        private Optin api;

        @JsonProperty("import")
        private Optin imports;

        private Optin webform;

        public Optin getEmail() {
            return email;
        }

        public void setEmail(Optin email) {
            this.email = email;
        }

        public Optin getApi() {
            return api;
        }

        public void setApi(Optin api) {
            this.api = api;
        }

        public void setImports(Optin imports) {
            this.imports = imports;
        }

        public Optin getWebform() {
            return webform;
        }

        public void setWebform(Optin webform) {
            this.webform = webform;
        }
    }

    /**
     * Postal address added to messages. design is a template with [[name]], [[address]],
     * [[city]], [[state]], [[zip]] and [[country]] placeholders.
     */
    public static class Postal implements Serializable {

        private static final long serialVersionUID = -6176431585412011386L;

        private Boolean addPostalToMessages;

        private String city;

        private String companyName;

        private String country;

        private String design;

        private String state;

        private String street;

        private String zipCode;

        /**
         * A missing flag counts as false.
         */
        public boolean getAddPostalToMessages() {
            // Checks null before unboxing, since unboxing a null Boolean throws
            // NullPointerException.
            return addPostalToMessages != null && addPostalToMessages;
        }

        public void setAddPostalToMessages(boolean addPostalToMessages) {
            this.addPostalToMessages = addPostalToMessages;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getDesign() {
            return design;
        }

        public void setDesign(String design) {
            this.design = design;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }

    /**
     * Has no setters, so code outside can only read description, logo and logoLinkUrl.
     */
    public static class Profile implements Serializable {

        private static final long serialVersionUID = 2071178419372335581L;

        private String description;

        private String logo;

        private String logoLinkUrl;

        public String getDescription() {
            return description;
        }

        public String getLogo() {
            return logo;
        }

        public String getLogoLinkUrl() {
            return logoLinkUrl;
        }
    }

    /**
     * Whether new subscriptions are e-mailed, and to which from-fields.
     */
    public static class SubscriptionNotifications implements Serializable {

        private static final long serialVersionUID = -4705360962370914958L;

        private Status status;

        private List<FromField> recipients;

        public Status getStatus() {
            return status;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        /**
         * Returns the stored list itself, so changes to it are seen by this object.
         */
        public List<FromField> getRecipients() {
            return recipients;
        }

        public void setRecipients(List<FromField> recipients) {
            // Keeps the given list as is, without copying it.
            this.recipients = recipients;
        }
    }
}
