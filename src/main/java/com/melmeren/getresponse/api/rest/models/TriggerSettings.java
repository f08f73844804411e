/*
 * Holds the settings of one trigger as a plain bean: a Type constant from the nested enum plus
 * optional fields, each read and written through its own getter and setter. Nothing in the class
 * ties the type to the other fields. It never checks that the fields matching a type are filled or
 * that the rest are empty, so callers set whichever apply.
 */
package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melmeren.getresponse.api.rest.models.custom_fields.AccountCustomField;

import java.io.Serializable;
import java.util.Set;

public class TriggerSettings implements Serializable {

    /**
     * Each constant carries a Jackson JsonProperty name, so JSON uses the lowercase text given
     * rather than the Java name; for example GOAL appears as "goal".
     */
    public enum Type {
        @JsonProperty("onday") ONDAY,
        @JsonProperty("linkclicked") LINKCLICKED,
        @JsonProperty("mailopened") MAILOPENED,
        @JsonProperty("subscribed") SUBSCRIBED,
        @JsonProperty("goal") GOAL,
        @JsonProperty("customfield") CUSTOMFIELD,
        @JsonProperty("triggered") TRIGGERED,
        @JsonProperty("birthday") BIRTHDAY
    }

    /**
     * Mapped the same way, so IS_MODIFIED is written as "is_modified" and CHANGES_TO as
     * "changes_to".
     */
    public enum Action {
        @JsonProperty("is_modified") IS_MODIFIED,
        @JsonProperty("changes_to") CHANGES_TO
    }

    private Type type;

    private Autoresponder autoresponder;
    private Newsletter newsletter;
    private Campaign subscribeCampaign;
    /**
     * An Integer rather than an int, so it stays null when unset instead of defaulting to zero.
     */
    private  Integer dayOfCycle;
    private String clickTrackId;

    private Goal goal;

    private AccountCustomField custom;
    private Action action;
    private String newCustomValue;

    private AccountCustomField customBirthday;

    /**
     * Both sets are stored and returned as the very reference the caller passed, with no copy, so
     * changes made through either side show up in this object.
     */
    private Set<String> selectedCampaigns;
    private Set<String> selectedSegments;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Autoresponder getAutoresponder() {
        return autoresponder;
    }

    public void setAutoresponder(Autoresponder autoresponder) {
        this.autoresponder = autoresponder;
    }

    public Newsletter getNewsletter() {
        return newsletter;
    }

    public void setNewsletter(Newsletter newsletter) {
        this.newsletter = newsletter;
    }

    public String getClickTrackId() {
        return clickTrackId;
    }

    public void setClickTrackId(String clickTrackId) {
        this.clickTrackId = clickTrackId;
    }

    public Goal getGoal() {
        return goal;
    }

    public void setGoal(Goal goal) {
        this.goal = goal;
    }

    public AccountCustomField getCustom() {
        return custom;
    }

    public void setCustom(AccountCustomField custom) {
        this.custom = custom;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getNewCustomValue() {
        return newCustomValue;
    }

    public void setNewCustomValue(String newCustomValue) {
        this.newCustomValue = newCustomValue;
    }

    public Campaign getSubscribeCampaign() {
        return subscribeCampaign;
    }

    public void setSubscribeCampaign(Campaign subscribeCampaign) {
        this.subscribeCampaign = subscribeCampaign;
    }

    public Integer getDayOfCycle() {
        return dayOfCycle;
    }

    public void setDayOfCycle(Integer dayOfCycle) {
        this.dayOfCycle = dayOfCycle;
    }

    public AccountCustomField getCustomBirthday() {
        return customBirthday;
    }

    public void setCustomBirthday(AccountCustomField customBirthday) {
        this.customBirthday = customBirthday;
    }

    public Set<String> getSelectedCampaigns() {
        return selectedCampaigns;
    }

    public void setSelectedCampaigns(Set<String> selectedCampaigns) {
        this.selectedCampaigns = selectedCampaigns;
    }

    public Set<String> getSelectedSegments() {
        return selectedSegments;
    }

    public void setSelectedSegments(Set<String> selectedSegments) {
        this.selectedSegments = selectedSegments;
    }
}
