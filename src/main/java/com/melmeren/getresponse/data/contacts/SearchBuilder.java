/*
 * Assembles a contact-search SearchEnvelope out of SearchSection objects, each scoped to every
 * campaign given to the builder. A static factory creates the builder with its campaign list and
 * adds a first section; chained instance methods then append more sections, set how sections
 * combine, or stamp a custom subscription date onto sections already present. Every section passes
 * through addSection, which copies all campaign ids into it before the envelope takes it. build
 * hands out the same envelope the builder keeps filling.
 */
package com.melmeren.getresponse.data.contacts;

import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.DateOperator;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.api.rest.models.contacts.ConditionType;
import com.melmeren.getresponse.api.rest.models.contacts.LogicOperator;
import com.melmeren.getresponse.api.rest.models.contacts.Operator;
import com.melmeren.getresponse.api.rest.models.contacts.OperatorType;
import com.melmeren.getresponse.api.rest.models.contacts.SearchCondition;
import com.melmeren.getresponse.api.rest.models.contacts.SearchEnvelope;
import com.melmeren.getresponse.api.rest.models.contacts.SearchSection;
import com.melmeren.getresponse.api.rest.models.contacts.SearchSubscriptionDate;
import com.melmeren.getresponse.api.rest.models.contacts.SubscriptionMethod;
import com.melmeren.getresponse.api.rest.models.contacts.WebinarCondition;
import com.melmeren.getresponse.api.rest.models.contacts.WebinarContactType;
import com.melmeren.getresponse.api.rest.models.contacts.search_conditions.WebinarSearchCondition;

import java.util.List;

/**
 * Predefined rules for contact search.
 */
public class SearchBuilder {

    public static final String ANY_CLICKTRACK = "all";
    /**
     * Grows across calls and is returned by build as this same object, not a copy, so later
     * builder calls still change an envelope already handed out.
     */
    private SearchEnvelope searchEnvelope;
    /**
     * addSection gives every section all of these campaign ids; an empty list leaves sections with
     * no campaign ids.
     */
    private final List<Campaign> campaignsList;

    private SearchBuilder(List<Campaign> campaigns){
        searchEnvelope = new SearchEnvelope();
        campaignsList = campaigns;
    }

    /**
     * Matches clicks on one link: the message id goes into scope, not value, and clickTrack is
     * stored unchanged as the click-track id.
     */
    public static SearchBuilder linkClicked(Message message, List<Campaign> campaigns, String clickTrack) {
        SearchBuilder builder = new SearchBuilder(campaigns);
        SearchCondition condition = new SearchCondition(ConditionType.CLICKED, OperatorType.MESSAGE_OPERATOR, getOperator(message));
        condition.setClickTrackId(clickTrack);
        condition.setScope(message.getId());
        builder.makeSimpleSearch(condition);
        return builder;
    }

    /**
     * Autoresponder instances map to AUTORESPONDER; every other Message, null included, maps to
     * NEWSLETTER.
     */
    private static Operator getOperator(Message message) {
        return message instanceof Autoresponder ? Operator.AUTORESPONDER : Operator.NEWSLETTER;
    }

    /**
     * Unlike linkClicked, the message id goes into the condition's value rather than its scope.
     */
    public static SearchBuilder messageOpened(Message message, List<Campaign> campaigns) {
        SearchBuilder builder = new SearchBuilder(campaigns);
        SearchCondition condition = new SearchCondition(ConditionType.OPENED, OperatorType.MESSAGE_OPERATOR, getOperator(message));
        condition.setValue(message.getId());
        builder.makeSimpleSearch(condition);
        return builder;
    }

    /**
     * Uses the two-argument SearchCondition constructor with the subscription method; the value
     * string is set separately.
     */
    public static SearchBuilder subscribedBy(String value, SubscriptionMethod method, List<Campaign> campaigns) {
        SearchBuilder builder = new SearchBuilder(campaigns);
        SearchCondition condition = new SearchCondition(ConditionType.SUBSCRIPTION_METHOD, method);
        condition.setValue(value);
        builder.makeSimpleSearch(condition);
        return builder;
    }

    /**
     * The webinar condition is fixed to PARTICIPATED; only the contact type and webinar id vary.
     */
    public static SearchBuilder webinarParticipant(String webinarId, WebinarContactType type, List<Campaign> campaigns) {
        SearchBuilder builder = new SearchBuilder(campaigns);
        builder.makeSimpleSearch(new WebinarSearchCondition(type, WebinarCondition.PARTICIPATED, webinarId));
        return builder;
    }

    /**
     * Geo condition whose scope is the fixed string country_code and whose operator is IS.
     */
    public static SearchBuilder inCountryByCode(String countryCode, List<Campaign> campaigns) {
        SearchBuilder builder = new SearchBuilder(campaigns);
        SearchCondition condition = new SearchCondition(ConditionType.GEO, OperatorType.STRING_OPERATOR, Operator.IS);
        condition.setValue(countryCode);
        condition.setScope("country_code");
        builder.makeSimpleSearch(condition);
        return builder;
    }

    /**
     * Adds an email CONTAINS and a name CONTAINS condition with the same query, joined by OR so a
     * match on either is enough.
     */
    private static void addEmailNameConditionsToSection(String qeury, SearchSection section) {
        SearchCondition emailConition = new SearchCondition(ConditionType.EMAIL, OperatorType.STRING_OPERATOR, Operator.CONTAINS);
        emailConition.setValue(qeury);
        SearchCondition nameConition = new SearchCondition(ConditionType.NAME, OperatorType.STRING_OPERATOR, Operator.CONTAINS);
        nameConition.setValue(qeury);
        section.addSearchCondition(emailConition);
        section.addSearchCondition(nameConition);
        section.setLogicOperator(LogicOperator.OR);
    }

    /**
     * One section with campaign ids but no conditions, which still gives addSubscriptionDateFilter
     * a section to stamp.
     */
    public static SearchBuilder empty(List<Campaign> campaigns) {
        SearchBuilder builder = new SearchBuilder(campaigns);
        builder.addSection(new SearchSection());
        return builder;
    }

    /**
     * A null or empty query yields the same condition-free section that empty produces.
     */
    public static SearchBuilder nameOrEmail(String query, List<Campaign> campaigns) {
        SearchBuilder builder = new SearchBuilder(campaigns);
        SearchSection section = new SearchSection();
        if (query != null && !query.isEmpty()) {
            addEmailNameConditionsToSection(query, section);
        }
        builder.addSection(section);
        return builder;
    }

    /**
     * Wraps one condition in its own section; every factory except empty and nameOrEmail goes
     * through here.
     */
    private void makeSimpleSearch(SearchCondition condition) {
        SearchSection section = new SearchSection();
        section.addSearchCondition(condition);
        addSection(section);
    }

    /**
     * Adds the campaign ids before handing the section to the envelope, so each section carries
     * its own copy of the ids.
     */
    private void addSection(SearchSection section) {
        for (Campaign campaign: campaignsList)
            section.addCampaignId(campaign.getId());
        searchEnvelope.addSearchSection(section);
    }

    /**
     * Appends a separate name/email section instead of changing existing ones, combined with them
     * by whatever withLogicOperator sets; a null or empty query adds nothing.
     */
    public SearchBuilder addNameEmailFilter(String query) {
        if (query != null && !query.isEmpty()) {
            SearchSection section = new SearchSection();
            addEmailNameConditionsToSection(query, section);
            addSection(section);
        }
        return this;
    }

    /**
     * Sets the operator between sections on the envelope, distinct from the OR set inside a
     * name/email section.
     */
    public SearchBuilder withLogicOperator(LogicOperator logicOperator) {
        searchEnvelope.setSectionLogicOperator(logicOperator);
        return this;
    }

    /**
     * Only sections present at call time get the custom date, so call this after every section is
     * added; null leaves all sections unchanged.
     */
    public SearchBuilder addSubscriptionDateFilter(DateOperator customDate) {
        if (customDate != null) {
            for (SearchSection section: searchEnvelope.getSearchSections()) {
                section.setSubscriptionDate(SearchSubscriptionDate.CUSTOM);
                section.setCustomDate(customDate);
            }
        }
        return this;
    }

    /**
     * Always sets value, even when it is null or empty, and sets no scope.
     */
    public SearchBuilder addCondition(ConditionType conditionType, Operator operator, String value, OperatorType operatorType) {
        SearchCondition condition = new SearchCondition(conditionType, operatorType, operator);
        condition.setValue(value);
        SearchSection section = new SearchSection();
        section.addSearchCondition(condition);
        addSection(section);
        return this;
    }

    /**
     * Value and scope are set only when non-empty; a null for either throws NullPointerException
     * from isEmpty.
     */
    public SearchBuilder addCondition(ConditionType conditionType, Operator operator, String value, OperatorType operatorType, String scope) {
        SearchCondition condition = new SearchCondition(conditionType, operatorType, operator);
        if (!value.isEmpty())
            condition.setValue(value);
        if (!scope.isEmpty())
            condition.setScope(scope);
        SearchSection section = new SearchSection();
        section.addSearchCondition(condition);
        addSection(section);
        return this;
    }

    public SearchEnvelope build() {
        return searchEnvelope;
    }
}
