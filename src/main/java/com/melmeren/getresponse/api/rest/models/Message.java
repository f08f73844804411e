package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDateTime;

/**
 * What newsletters and autoresponders share. name and createdOn are public because Kotlin code
 * sorts by the property references Message::name and Message::createdOn, which need a visible
 * field. contactAmount is filled locally from the statistics and never sent.
 */
public abstract class Message implements Serializable, Resource {

    private static final long serialVersionUID = -1956574003960941713L;

    public String name;

    protected String subject;

    /**
     * Read through Autoresponder.getStatus(); newsletters report their state in sendMetrics.
     */
    protected Status status;

    protected Content content;

    /**
     * Flag names such as "openrate" and "clicktrack" (see MessageFlags). Starts empty, not null.
     */
    protected Set<String> flags = new HashSet<>();

    protected LocalDateTime sendOn;

    public LocalDateTime createdOn;

    protected FromField fromField;

    protected Campaign campaign;

    protected List<Clicktrack> clickTracks;

    @JsonIgnore
    protected Integer contactAmount;

    @Override
    public abstract String getId();

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Case-insensitive substring match on the name, as the global search uses it. A message
     * without a name matches nothing.
     */
    public boolean nameContainsIgnoringCase(String query) {
        return name != null && name.toLowerCase().contains(query.toLowerCase());
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * True when the content has HTML. Content without HTML (plain text only, or none) is false.
     */
    public boolean isHtml() {
        return content != null && content.getHtml() != null && !content.getHtml().isEmpty();
    }

    public Set<String> getFlags() {
        return flags;
    }

    public void setFlags(Set<String> flags) {
        this.flags = flags;
    }

    public LocalDateTime getSendOn() {
        return sendOn;
    }

    public void setSendOn(LocalDateTime sendOn) {
        this.sendOn = sendOn;
    }

    public LocalDateTime getCreatedOn() {
        return createdOn;
    }

    public FromField getFromField() {
        return fromField;
    }

    public void setFromField(FromField fromField) {
        this.fromField = fromField;
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    /**
     * Sets a campaign reference that carries only the id, as the API expects.
     */
    public void setCampaign(String campaignId) {
        this.campaign = new Campaign(campaignId);
    }

    public String getCampaignId() {
        return campaign == null ? null : campaign.getId();
    }

    public List<Clicktrack> getClickTracks() {
        return clickTracks;
    }

    /**
     * True only for an enabled message (autoresponder switched on).
     */
    public boolean isActive() {
        return Status.ENABLED.equals(status);
    }

    public Integer getContactAmount() {
        return contactAmount;
    }

    public void setContactAmount(Integer contactAmount) {
        this.contactAmount = contactAmount;
    }

    /**
     * Sets the contact amount to the number of sent messages over all the given intervals, so the
     * single entry of a total-statistics response gives its sent count. An empty list gives 0.
     */
    public void setContactAmmountFromStatsList(List<SendStatistics> statistics) {
        int sent = 0;
        for (SendStatistics item : statistics) {
            sent += item.getSent();
        }
        this.contactAmount = sent;
    }

    @Override
    public abstract String getImageUrl(String apiUrl, Boolean small);

    /**
     * Compares the fields sent by the API; the local contactAmount is left out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message that = (Message) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (subject != null ? !subject.equals(that.subject) : that.subject != null) return false;
        if (status != that.status) return false;
        if (flags != null ? !flags.equals(that.flags) : that.flags != null) return false;
        if (sendOn != null ? !sendOn.equals(that.sendOn) : that.sendOn != null) return false;
        if (createdOn != null ? !createdOn.equals(that.createdOn) : that.createdOn != null) return false;
        if (fromField != null ? !fromField.equals(that.fromField) : that.fromField != null) return false;
        return campaign != null ? campaign.equals(that.campaign) : that.campaign == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (subject != null ? subject.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (flags != null ? flags.hashCode() : 0);
        result = 31 * result + (sendOn != null ? sendOn.hashCode() : 0);
        result = 31 * result + (createdOn != null ? createdOn.hashCode() : 0);
        result = 31 * result + (fromField != null ? fromField.hashCode() : 0);
        result = 31 * result + (campaign != null ? campaign.hashCode() : 0);
        return result;
    }
}
