/*
 * Holds one search rule: which condition it tests, with which operator family and operator, and
 * optional value, scope, click-track id and subscription method fields. One constructor builds an
 * operator rule and the other builds a subscription-method rule. The no-argument constructor
 * leaves every field null for setters to fill. These objects go into the condition list of
 * SearchSection, and that list's equals and hashCode rely on the methods here.
 */
package com.melmeren.getresponse.api.rest.models.contacts;

import java.io.Serializable;

/**
 * Search rule properties needed to perform a search.
 */
public class SearchCondition implements Serializable {

    private static final long serialVersionUID = -493723998673102544L;

    private ConditionType conditionType;

    private OperatorType operatorType;

    private Operator operator;

    private String value;

    private String scope;

    private String clickTrackId;

    private SubscriptionMethod method;

    private String webformType;

    /**
     * Leaves value, scope, clickTrackId, method and webformType null. Set value and the other
     * fields through setters afterwards.
     */
    public SearchCondition(ConditionType conditionType, OperatorType operatorType, Operator operator) {
        this.conditionType = conditionType;
        this.operatorType = operatorType;
        this.operator = operator;
    }

    /**
     * Leaves operatorType and operator null. method must not be null, because equals is called on
     * it. Only WEBFORM also fills webformType, so IMPORT, for example, leaves it null.
     */
    public SearchCondition(ConditionType conditionType, SubscriptionMethod method) {
        this.conditionType = conditionType;
        this.method = method;

        if(method.equals(SubscriptionMethod.WEBFORM))
            this.webformType = "webformsv2";
    }

    public SearchCondition() {}

    public ConditionType getConditionType() {
        return conditionType;
    }

    public void setConditionType(ConditionType conditionType) {
        this.conditionType = conditionType;
    }

    public OperatorType getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(OperatorType operatorType) {
        this.operatorType = operatorType;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getClickTrackId() {
        return clickTrackId;
    }

    public void setClickTrackId(String clickTrackId) {
        this.clickTrackId = clickTrackId;
    }

    public SubscriptionMethod getMethod() {
        return method;
    }

    @Override
    public boolean equals(Object o) {
        // Enum fields are compared by identity and strings by equals, and null on both sides
        // counts as a match. All eight fields, webformType included, must agree.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchCondition that = (SearchCondition) o;

        if (conditionType != that.conditionType) return false;
        if (operatorType != that.operatorType) return false;
        if (operator != that.operator) return false;
        if (method != that.method) return false;
        if (webformType != null ? !webformType.equals(that.webformType) : that.webformType != null) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;
        if (scope != null ? !scope.equals(that.scope) : that.scope != null) return false;
        return clickTrackId != null ? clickTrackId.equals(that.clickTrackId) : that.clickTrackId == null;

    }

    @Override
    public int hashCode() {
        // Combines the same eight fields in the same order as equals, using the usual multiplier
        // of 31 and counting null as 0, so equal conditions get equal hashes.
        int result = conditionType != null ? conditionType.hashCode() : 0;
        result = 31 * result + (operatorType != null ? operatorType.hashCode() : 0);
        result = 31 * result + (operator != null ? operator.hashCode() : 0);
        result = 31 * result + (method != null ? method.hashCode() : 0);
        result = 31 * result + (webformType != null ? webformType.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (scope != null ? scope.hashCode() : 0);
        result = 31 * result + (clickTrackId != null ? clickTrackId.hashCode() : 0);
        return result;
    }
}
