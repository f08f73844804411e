/*
 * Enumerates the comparison rules a filter condition can use, mapping each to an API Operator, an
 * optional OperatorType, a display string resource, a gaName label and whether the rule needs a
 * value. Condition and its getCustomFieldRules choose which subset is offered for an attribute;
 * this enum only describes each rule.
 */
package com.melmeren.getresponse.models.filters

import android.content.Context

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.contacts.Operator
import com.melmeren.getresponse.api.rest.models.contacts.OperatorType

/**
 * operatorType is null for the tag rules and IS_NOT_ASSIGNED; hasValue false marks rules that
 * stand alone without an operand.
 */
enum class ConditionRule(private val text: Int,
                         val gaName: String,
                         val operator: Operator,
                         val operatorType: OperatorType?,
                         val hasValue: Boolean) : Filter.Item {

    /**
     * Tag rules carry no OperatorType yet still require a value.
     */
    EXISTS(R.string.exists, "Exists", Operator.EXISTS, null, true),
    NOT_EXISTS(R.string.not_exists, "NotExists", Operator.NOT_EXISTS, null, true),

    IS_LESS_THAN(R.string.is_less_than, "IsLessThan", Operator.IS_LESS_THAN, OperatorType.NUMERIC_OPERATOR, true),
    IS_GREATER_THAN(R.string.is_greater_than, "IsGreaterThan", Operator.IS_GREATER_THAN, OperatorType.NUMERIC_OPERATOR, true),
    IS_EQUAL_TO(R.string.is_equal_to, "IsEqualTo", Operator.IS_EQUAL_TO, OperatorType.NUMERIC_OPERATOR, true),
    /**
     * The label and gaName say "other than", but the operator sent is IS_NOT_EQUAL_TO.
     */
    IS_OTHER_THAN(R.string.is_other_than, "IsOtherThan", Operator.IS_NOT_EQUAL_TO, OperatorType.NUMERIC_OPERATOR, true),
    IS_LESS_THAN_OR_EQUAL_TO(R.string.is_less_than_or_equal_to, "IsLessThanOrEqualTo", Operator.IS_LESS_THAN_OR_EQUAL_TO, OperatorType.NUMERIC_OPERATOR, true),
    IS_GREATER_THAN_OR_EQUAL_TO(R.string.is_greater_than_or_equal_to, "IsGreaterThanOrEqualTo", Operator.IS_GREATER_THAN_OR_EQUAL_TO, OperatorType.NUMERIC_OPERATOR, true),
    /**
     * Shares Operator.NOT_EXISTS with NOT_EXISTS, but needs no value and has no OperatorType.
     */
    IS_NOT_ASSIGNED(R.string.is_not_assigned, "IsNotAssigned", Operator.NOT_EXISTS, null, false),

    /**
     * IsBefore sends Operator.DATE_TO and IsAfter sends DATE_FROM rather than operators named
     * before or after.
     */
    DATE_IS_BEFORE(R.string.is_before, "IsBefore", Operator.DATE_TO, OperatorType.DATE_OPERATOR, true),
    DATE_IS_AFTER(R.string.is_after, "IsAfter", Operator.DATE_FROM, OperatorType.DATE_OPERATOR, true),
    /**
     * SPECIFIC sends Operator.CUSTOM; for SUBSCRIPTION_DATE, Condition resolves this rule to a
     * DATE_RANGE value.
     */
    SPECIFIC_DATE(R.string.specific, "Specific", Operator.CUSTOM, OperatorType.DATE_OPERATOR, true),

    IS(R.string.`is`, "Is", Operator.IS, OperatorType.STRING_OPERATOR, true),
    IS_NOT(R.string.is_not, "IsNot", Operator.IS_NOT, OperatorType.STRING_OPERATOR, true),
    CONTAINS(R.string.contains, "Contains", Operator.CONTAINS, OperatorType.STRING_OPERATOR, true),
    NOT_CONTAINS(R.string.not_contains, "NotContains", Operator.NOT_CONTAINS, OperatorType.STRING_OPERATOR, true),
    STARTS(R.string.starts, "Starts", Operator.STARTS, OperatorType.STRING_OPERATOR, true),
    ENDS(R.string.ends, "Ends", Operator.ENDS, OperatorType.STRING_OPERATOR, true),
    NOT_STARTS(R.string.not_starts, "NotStarts", Operator.NOT_STARTS, OperatorType.STRING_OPERATOR, true),
    NOT_ENDS(R.string.not_ends, "NotEnds", Operator.NOT_ENDS, OperatorType.STRING_OPERATOR, true),
    /**
     * ASSIGNED and NOT_ASSIGNED keep STRING_OPERATOR but need no value, unlike the other string
     * rules.
     */
    ASSIGNED(R.string.assigned, "Assigned", Operator.ASSIGNED, OperatorType.STRING_OPERATOR, false),
    NOT_ASSIGNED(R.string.not_assigned, "NotAssigned", Operator.NOT_ASSIGNED, OperatorType.STRING_OPERATOR, false);

    /**
     * The label is read from the string resource through the supplied Context on each call.
     */
    override fun toString(context: Context) = context.getString(text)
}
