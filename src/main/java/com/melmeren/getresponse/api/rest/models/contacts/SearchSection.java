/*
 * Groups the rules of one search section: campaign ids, a subscription-date window or custom date,
 * subscriber-cycle values, and a list of SearchCondition objects joined by logicOperator. A new
 * section starts with no campaigns or conditions, ALL_TIME dates, both cycle values and OR, so
 * callers add only what differs through addCampaignId and addSearchCondition. @JsonPropertyOrder
 * makes Jackson write subscriptionDate and customDate before the other properties. SearchEnvelope
 * holds a list of these sections and compares them through equals.
 */
package com.melmeren.getresponse.api.rest.models.contacts;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.melmeren.getresponse.api.rest.models.DateOperator;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Object that holds all search rules, as well as extra data, like
 * subscriptions date and subscribers cycle.
 */
@JsonPropertyOrder(
        value = { "subscriptionDate", "customDate" }
)
public class SearchSection implements Serializable {

    private static final long serialVersionUID = -5172565576180323864L;

    private List<String> campaignIdsList = new LinkedList<String>();

    private SearchSubscriptionDate subscriptionDate;

    // Null by default. equals treats two nulls as a match, and hashCode counts null as 0.
    private DateOperator customDate;

    private List<SubscriberCycle> subscriberCycle;

    private LogicOperator logicOperator = LogicOperator.OR;

    private List<SearchCondition> conditions;

    {
        // This instance initializer runs for every new section, so these defaults apply even
        // though no constructor is declared.
        conditions = new LinkedList<SearchCondition>();
        subscriptionDate = SearchSubscriptionDate.ALL_TIME;

        // Arrays.asList returns a fixed-size list, so copying it into a LinkedList lets callers
        // add or remove cycle values through the getter.
        subscriberCycle = new LinkedList<SubscriberCycle>(Arrays.asList(
                SubscriberCycle.RECEIVING_AUTORESPONDER, SubscriberCycle.NOT_RECEIVING_AUTORESPONDER
        ));
    }

    public List<SearchCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SearchCondition> conditions) {
        this.conditions = conditions;
    }

    public SearchSubscriptionDate getSubscriptionDate() {
        return subscriptionDate;
    }

    public void setSubscriptionDate(SearchSubscriptionDate subscriptionDate) {
        this.subscriptionDate = subscriptionDate;
    }

    public List<SubscriberCycle> getSubscriberCycle() {
        return subscriberCycle;
    }

    public void setSubscriberCycle(List<SubscriberCycle> subscriberCycle) {
        this.subscriberCycle = subscriberCycle;
    }

    public LogicOperator getLogicOperator() {
        return logicOperator;
    }

    public void setLogicOperator(LogicOperator logicOperator) {
        this.logicOperator = logicOperator;
    }

    public List<String> getCampaignIdsList() {
        return campaignIdsList;
    }

    public void setCampaignIdsList(List<String> campaignIdsList) {
        this.campaignIdsList = campaignIdsList;
    }

    // Appends to whatever list is current at the time. If setCampaignIdsList or setConditions was
    // given null, the matching add method throws NullPointerException.
    public void addCampaignId(String campaignId) {
        campaignIdsList.add(campaignId);
    }

    public void addSearchCondition(SearchCondition searchCondition) {
        conditions.add(searchCondition);
    }

    public DateOperator getCustomDate() {
        return customDate;
    }

    public void setCustomDate(DateOperator customDate) {
        this.customDate = customDate;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchSection that = (SearchSection) o;

        // Each field is compared with null handled, and two null lists match. List equality needs
        // the same elements in the same order, so sections whose conditions differ only in order
        // are unequal.
        if (campaignIdsList != null ? !campaignIdsList.equals(that.campaignIdsList) : that.campaignIdsList != null)
            return false;
        if (logicOperator != that.logicOperator) return false;
        if (subscriberCycle != null ? !subscriberCycle.equals(that.subscriberCycle) : that.subscriberCycle != null)
            return false;
        if (customDate != null ? !customDate.equals(that.customDate) : that.customDate != null)
            return false;
        if (subscriptionDate != that.subscriptionDate) return false;
        return conditions != null ? conditions.equals(that.conditions) : that.conditions == null;

    }

    @Override
    public int hashCode() {
        // Hashes the six compared fields in the same order as equals, using a multiplier of 31 and
        // counting null as 0.
        int result = campaignIdsList != null ? campaignIdsList.hashCode() : 0;
        result = 31 * result + (logicOperator != null ? logicOperator.hashCode() : 0);
        result = 31 * result + (subscriberCycle != null ? subscriberCycle.hashCode() : 0);
        result = 31 * result + (customDate != null ? customDate.hashCode() : 0);
        result = 31 * result + (subscriptionDate != null ? subscriptionDate.hashCode() : 0);
        result = 31 * result + (conditions != null ? conditions.hashCode() : 0);
        return result;
    }
}
