/*
 * Models a form resource as a mutable bean: its details, campaign, status, statistics, creation
 * time, a list of variants and a settings object. Enablement is derived from the status rather
 * than stored, and thumbnail URLs are built by formatting a caller-supplied base URL with the form
 * id and a variant number. Variants and settings start as empty, non-null instances with no
 * setters, so callers fill them through the returned references. The nested enums map their
 * constants to lowercase JSON strings via JsonProperty.
 */
package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melmeren.getresponse.api.rest.models.custom_fields.AccountCustomField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;

public class Form implements Serializable, Enableable, Resource {

    private static final long serialVersionUID = 4692431639771469753L;

    private String formId;

    private String name;

    private Campaign campaign;

    private Boolean hasVariants;

    private FormStatus status;

    private FormStatistics statistics;

    private LocalDateTime createdOn;

    /**
     * Starts as an empty list and has no setter, so from Java code the field stays non-null and
     * callers add variants by mutating the list that getVariants returns.
     */
    private List<Variant> variants = new ArrayList<>();

    /**
     * Created eagerly and has no setter, so settings are edited through the object getSettings
     * returns.
     */
    private FormSettings settings = new FormSettings();

    @Override
    public String getId() {
        return formId;
    }

    public void setId(String formId) {
        this.formId = formId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    /**
     * Returns the wrapper, so the result is null until setHasVariants is called, and unboxing it
     * directly in a condition would then throw.
     */
    public Boolean hasVariants() {
        return hasVariants;
    }

    public void setHasVariants(Boolean hasVariants) {
        this.hasVariants = hasVariants;
    }

    public FormStatus getStatus() {
        return status;
    }

    public void setStatus(FormStatus status) {
        this.status = status;
    }

    public FormStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(FormStatistics statistics) {
        this.statistics = statistics;
    }

    public LocalDateTime getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(LocalDateTime createdOn) {
        this.createdOn = createdOn;
    }

    @Override
    public Boolean isEnabled() {
        // Calls equals on the constant, so a null status yields false instead of a
        // NullPointerException; only PUBLISHED counts as enabled, while DRAFT and UNPUBLISHED do
        // not.
        return FormStatus.PUBLISHED.equals(getStatus());
    }

    @Override
    public String getImageUrl(String baseUrl, Boolean small) {
        // The base URL is inserted with no separator, so it must end with a slash, and the variant
        // segment is always 0. For baseUrl "api/", id "f1" and small true the result is
        // "api/forms/f1/variants/0/thumbnail?size=small"; false gives size=default. A null small
        // throws on unboxing.
        return String.format("%1$sforms/%2$s/variants/0/thumbnail?size=%3$s", baseUrl, getId(), small ? "small" : "default");
    }

    public List<Variant> getVariants() {
        return variants;
    }

    public FormSettings getSettings() {
        return settings;
    }

    /**
     * Each constant is written and read as the lowercase string in its JsonProperty annotation,
     * and isEnabled treats only PUBLISHED as enabled.
     */
    public enum FormStatus {
        @JsonProperty("draft")
        DRAFT,
        @JsonProperty("published")
        PUBLISHED,
        @JsonProperty("unpublished")
        UNPUBLISHED
    }

    public enum RequestType {
        @JsonProperty("get")
        GET,
        @JsonProperty("post")
        POST
    }

    /**
     * Per-form behaviour options held as nullable wrapper and object fields, all null until set.
     */
    public static class FormSettings implements Serializable {

        private static final long serialVersionUID = -6486762699367683414L;

        private RequestType forwardDataRequestType;

        private AccountCustomField trackingCustomField;

        private Boolean secondStepCaptcha;

        private ThankYouType alreadySubscribedType;

        private ThankYouType thankYouType;

        private String phase;

        private Optin optin;

        private String thankYouUrl;

        private String alreadySubscribedUrl;

        private String trackingCustomFieldValue;

        public RequestType getForwardDataRequestType() {
            return forwardDataRequestType;
        }

        public void setForwardDataRequestType(RequestType forwardDataRequestType) {
            this.forwardDataRequestType = forwardDataRequestType;
        }

        /**
         * Despite the Name suffix, this pair reads and writes the whole trackingCustomField object
         * rather than a name string.
         */
        public AccountCustomField getTrackingCustomFieldName() {
            return trackingCustomField;
        }

        public void setTrackingCustomFieldName(AccountCustomField trackingCustomField) {
            this.trackingCustomField = trackingCustomField;
        }

        public Boolean getSecondStepCaptcha() {
            return secondStepCaptcha;
        }

        public void setSecondStepCaptcha(Boolean secondStepCaptcha) {
            this.secondStepCaptcha = secondStepCaptcha;
        }

        public ThankYouType getAlreadySubscribedType() {
            return alreadySubscribedType;
        }

        public void setAlreadySubscribedType(ThankYouType alreadySubscribedType) {
            this.alreadySubscribedType = alreadySubscribedType;
        }

        public ThankYouType getThankYouType() {
            return thankYouType;
        }

        public void setThankYouType(ThankYouType thankYouType) {
            this.thankYouType = thankYouType;
        }

        public String getPhase() {
            return phase;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }

        public Optin getOptin() {
            return optin;
        }

        public void setOptin(Optin optin) {
            this.optin = optin;
        }

        public String getThankYouUrl() {
            return thankYouUrl;
        }

        public void setThankYouUrl(String thankYouUrl) {
            this.thankYouUrl = thankYouUrl;
        }

        public String getAlreadySubscribedUrl() {
            return alreadySubscribedUrl;
        }

        public void setAlreadySubscribedUrl(String alreadySubscribedUrl) {
            this.alreadySubscribedUrl = alreadySubscribedUrl;
        }
    }

    /**
     * Visit and subscription counts used both for the form as a whole and for each Variant; the
     * counts are Integer, so a missing value is null rather than zero.
     */
    public static class FormStatistics implements Serializable {

        private static final long serialVersionUID = -3900186393003452739L;

        private Integer subscribed;

        private Integer uniqueVisitors;

        private Integer visitors;

        public Integer getSubscribed() {
            return subscribed;
        }

        public void setSubscribed(Integer subscribed) {
            this.subscribed = subscribed;
        }

        public Integer getUniqueVisitors() {
            return uniqueVisitors;
        }

        public void setUniqueVisitors(Integer uniqueVisitors) {
            this.uniqueVisitors = uniqueVisitors;
        }

        public Integer getVisitors() {
            return visitors;
        }

        public void setVisitors(Integer visitors) {
            this.visitors = visitors;
        }
    }

    public static class Variant implements Serializable {

        private static final long serialVersionUID = 5567799356667827735L;

        /**
         * Position number of this variant; getImageUrl places it in the thumbnail path, unlike
         * Form.getImageUrl, which always uses 0.
         */
        private Integer variant;

        private String variantName;

        private Boolean winner;

        private Status status;

        private LocalDateTime createdOn;

        private FormStatistics statistics;

        public Integer getVariant() {
            return variant;
        }

        public void setVariant(Integer variant) {
            this.variant = variant;
        }

        public String getVariantName() {
            return variantName;
        }

        public void setVariantName(String variantName) {
            this.variantName = variantName;
        }

        public Boolean getWinner() {
            return winner;
        }

        public void setWinner(Boolean winner) {
            this.winner = winner;
        }

        public Status getStatus() {
            return status;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public LocalDateTime getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(LocalDateTime createdOn) {
            this.createdOn = createdOn;
        }

        public FormStatistics getStatistics() {
            return statistics;
        }

        public void setStatistics(FormStatistics statistics) {
            this.statistics = statistics;
        }

        /**
         * Takes the form id as a parameter because a Variant holds no reference to its Form. For
         * baseUrl "api/", form "f1", variant 2 and small false the result is
         * "api/forms/f1/variants/2/thumbnail?size=default"; a null variant number is formatted as
         * "null".
         */
        public String getImageUrl(String formId, String baseUrl, Boolean small) {
            return String.format("%1$sforms/%2$s/variants/%3$s/thumbnail?size=%4$s",
                    baseUrl, formId, getVariant(), small ? "small" : "default");
        }
    }
}
