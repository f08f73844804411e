/*
 * Models an autoresponder message on top of the Message base, with a campaign id, its own id, send
 * settings and trigger settings. The derived accessors (day of cycle, type, time-based, editable,
 * available campaign ids) read through triggerSettings, so it must be set before they are called.
 * buildEmpty and the id/day constructor set it, but the no-arg constructor leaves it null. getId
 * and getImageUrl give Message callers the autoresponder id.
 */
package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Autoresponder extends Message {

    /**
     * Returns an autoresponder with empty trigger and send settings and the trigger type set to
     * SUBSCRIBED, a type that isEditable accepts.
     */
    public static Autoresponder buildEmpty() {
        Autoresponder autoresponder = new Autoresponder();
        autoresponder.setTriggerSettings(new TriggerSettings());
        autoresponder.setSendSettings(new SendSettings());
        autoresponder.getTriggerSettings().setType(TriggerSettings.Type.SUBSCRIBED);
        return autoresponder;
    }

    private String campaignId;

    private String autoresponderId;

    private SendSettings sendSettings;

    private TriggerSettings triggerSettings;

    public Autoresponder() {
    }

    /**
     * The id also becomes the inherited name. sendSettings stays null here, unlike in buildEmpty.
     */
    public Autoresponder(String id, int dayOfCycle) {
        this.autoresponderId = id;
        this.name = id;
        this.triggerSettings = new TriggerSettings();
        triggerSettings.setDayOfCycle(dayOfCycle);
    }

    @Override
    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getAutoresponderId() {
        return autoresponderId;
    }

    public void setAutoresponderId(String autoresponderId) {
        this.autoresponderId = autoresponderId;
    }

    public SendSettings getSendSettings() {
        return sendSettings;
    }

    public void setSendSettings(SendSettings sendSettings) {
        this.sendSettings = sendSettings;
    }

    public Status getStatus() { return status; }

    public void setStatus(Status status) { this.status = status; }

    public TriggerSettings getTriggerSettings() {
        return triggerSettings;
    }

    public void setTriggerSettings(TriggerSettings triggerSettings) {
        this.triggerSettings = triggerSettings;
    }

    /**
     * Dereferences triggerSettings, so this and the accessors below throw NullPointerException
     * when it was never set.
     */
    public Integer getDayOfCycle() {
        return getTriggerSettings().getDayOfCycle();
    }

    public TriggerSettings.Type getType() {
        return getTriggerSettings().getType();
    }

    /**
     * True only for the ONDAY trigger type; a null type gives false.
     */
    public Boolean isTimeBased() {
        return TriggerSettings.Type.ONDAY.equals(getTriggerSettings().getType());
    }

    public boolean isEditable() {
        return isTimeBased() || TriggerSettings.Type.SUBSCRIBED.equals(getTriggerSettings().getType());
    }

    /**
     * A time-based autoresponder with a subscribe campaign yields just that campaign's id. Every
     * other case, including a time-based one without a subscribe campaign, copies the selected
     * campaigns in. If those are null, the set is empty.
     */
    public Set<String> getAvailableCampaignIds() {
        Set<String> ids = new HashSet<>();
        if (getTriggerSettings().getSubscribeCampaign() != null && isTimeBased()) {
            ids.add(getTriggerSettings().getSubscribeCampaign().getId());
        } else if (getTriggerSettings().getSelectedCampaigns() != null) {
            ids.addAll(getTriggerSettings().getSelectedCampaigns());
        }
        return ids;
    }

    @Override
    public String getId() {
        return getAutoresponderId();
    }

    @Override
    public String getImageUrl(String apiUrlV3, Boolean small) {
        return apiUrlV3 + "autoresponders/" + getId() + "/thumbnail?size=" + (small ? "small" : "default");
    }

    /**
     * Placeholder autoresponder built from an id alone, with day of cycle 0 and the id as its
     * name.
     */
    public static class DummyAutoresponder extends Autoresponder {

        public DummyAutoresponder(String autoresponderId) {
            super(autoresponderId, 0);
        }
    }

    /**
     * Send options that are serialized with the autoresponder. All fields are boxed and start as
     * null, and the Type constants carry lowercase JSON names such as "delay".
     */
    public static class SendSettings implements Serializable {
        public enum Type {
            @JsonProperty("delay") DELAY,
            @JsonProperty("signup") SIGNUP,
            @JsonProperty("immediately") IMMEDIATELY,
            @JsonProperty("custom") CUSTOM
        }

        private Type type;

        private Integer delayInHours;

        private Integer sendAtHour;

        private Boolean recurrence;

        private Boolean timeTravel;

        private Set<DayOfWeek> excludedDaysOfWeek;

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public Integer getDelayInHours() {
            return delayInHours;
        }

        public void setDelayInHours(Integer delayInHours) {
            this.delayInHours = delayInHours;
        }

        public Integer getSendAtHour() {
            return sendAtHour;
        }

        public void setSendAtHour(Integer sendAtHour) {
            this.sendAtHour = sendAtHour;
        }

        public Boolean getRecurrence() {
            return recurrence;
        }

        public void setRecurrence(Boolean recurrence) {
            this.recurrence = recurrence;
        }

        public Boolean isTimeTravel() {
            return timeTravel;
        }

        public void setTimeTravel(Boolean timeTravel) {
            this.timeTravel = timeTravel;
        }

        public Set<DayOfWeek> getExcludedDaysOfWeek() {
            return excludedDaysOfWeek;
        }

        public void setExcludedDaysOfWeek(Set<DayOfWeek> excludedDaysOfWeek) {
            this.excludedDaysOfWeek = excludedDaysOfWeek;
        }
    }

}
