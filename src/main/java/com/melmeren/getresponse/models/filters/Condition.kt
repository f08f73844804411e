/*
 * Defines the contact attributes a filter can test, each pairing a display string resource with an
 * API ConditionType, the ConditionRule choices it offers and a per-rule value kind. A caller picks
 * a Condition, offers its rules (or getCustomFieldRules for one account custom field), then passes
 * the chosen rule to getValueType to learn which ConditionValueType the value takes.
 */
package com.melmeren.getresponse.models.filters

import android.content.Context

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.contacts.ConditionType
import com.melmeren.getresponse.api.rest.models.custom_fields.AccountCustomField
import com.melmeren.getresponse.api.rest.models.custom_fields.FieldType
import com.melmeren.getresponse.api.rest.models.custom_fields.ValueType

import kotlin.jvm.JvmStatic

/**
 * valueTypeResolver is a lambda given per constant, so one attribute can change its value kind by
 * rule; text is a string resource id read only by toString.
 */
enum class Condition(private val text: Int,
                     val conditionType: ConditionType,
                     val rules: Array<ConditionRule>,
                     val gaName: String,
                     private val valueTypeResolver: (ConditionRule) -> ConditionValueType) : Filter.Item {

    /**
     * Both tag rules resolve to a LIST value.
     */
    TAG(R.string.tag, ConditionType.TAG, arrayOf(ConditionRule.EXISTS, ConditionRule.NOT_EXISTS), "Tag",
            { ConditionValueType.LIST }),

    /**
     * SCORE offers the six numeric comparisons plus IS_NOT_ASSIGNED, which ENGAGEMENT_SCORE lacks;
     * every score rule, IS_NOT_ASSIGNED included, resolves to NUMBER.
     */
    SCORE(R.string.score, ConditionType.SCORE,
            arrayOf(ConditionRule.IS_LESS_THAN, ConditionRule.IS_GREATER_THAN, ConditionRule.IS_EQUAL_TO,
                    ConditionRule.IS_OTHER_THAN, ConditionRule.IS_LESS_THAN_OR_EQUAL_TO, ConditionRule.IS_GREATER_THAN_OR_EQUAL_TO,
                    ConditionRule.IS_NOT_ASSIGNED), "Score",
            { ConditionValueType.NUMBER }),

    ENGAGEMENT_SCORE(R.string.engagement_score, ConditionType.ENGAGEMENT_SCORE,
            arrayOf(ConditionRule.IS_LESS_THAN, ConditionRule.IS_GREATER_THAN, ConditionRule.IS_EQUAL_TO,
                    ConditionRule.IS_OTHER_THAN, ConditionRule.IS_LESS_THAN_OR_EQUAL_TO, ConditionRule.IS_GREATER_THAN_OR_EQUAL_TO), "EngagementScore",
            { ConditionValueType.NUMBER }),

    /**
     * The only resolver that branches: SPECIFIC_DATE gives DATE_RANGE, while DATE_IS_BEFORE and
     * DATE_IS_AFTER give a single DATE.
     */
    SUBSCRIPTION_DATE(R.string.subscription_date, ConditionType.SUBSCRIPTION_DATE,
            arrayOf(ConditionRule.DATE_IS_BEFORE, ConditionRule.DATE_IS_AFTER, ConditionRule.SPECIFIC_DATE), "SubscriptionDate",
            { rule ->
                if (rule == ConditionRule.SPECIFIC_DATE) ConditionValueType.DATE_RANGE else ConditionValueType.DATE }),

    /**
     * These string rules are also the fallback set returned by getCustomFieldRules; the resolver
     * returns NONE whatever the rule.
     */
    CUSTOM_FIELD(R.string.custom_field, ConditionType.CUSTOM_FIELD,
            arrayOf(ConditionRule.IS, ConditionRule.IS_NOT, ConditionRule.CONTAINS, ConditionRule.NOT_CONTAINS,
                    ConditionRule.STARTS, ConditionRule.ENDS, ConditionRule.NOT_STARTS, ConditionRule.NOT_ENDS,
                    ConditionRule.ASSIGNED, ConditionRule.NOT_ASSIGNED),
            "CustomField",
            { ConditionValueType.NONE });

    /**
     * The rule is not checked against rules, so any ConditionRule yields a result from this
     * constant's resolver.
     */
    fun getValueType(rule: ConditionRule) = valueTypeResolver(rule)

    companion object {
        // Lets Java callers reach this as Condition.getCustomFieldRules without going through
        // Companion.
        @JvmStatic
        fun getCustomFieldRules(customField: AccountCustomField): Array<ConditionRule> {
            // Branch order matters: value type is tested before field type, so a NUMBER-valued
            // select field gets numeric rules. For example, a DATETIME field returns the three
            // date rules plus ASSIGNED and NOT_ASSIGNED.
            return when {
                customField.valueType == ValueType.NUMBER -> arrayOf(ConditionRule.IS_LESS_THAN, ConditionRule.IS_GREATER_THAN,
                        ConditionRule.IS_EQUAL_TO, ConditionRule.IS_OTHER_THAN, ConditionRule.IS_LESS_THAN_OR_EQUAL_TO,
                        ConditionRule.IS_GREATER_THAN_OR_EQUAL_TO, ConditionRule.ASSIGNED, ConditionRule.NOT_ASSIGNED)

                customField.valueType == ValueType.DATE || customField.valueType == ValueType.DATETIME ->
                    arrayOf(ConditionRule.DATE_IS_BEFORE, ConditionRule.DATE_IS_AFTER, ConditionRule.SPECIFIC_DATE,
                            ConditionRule.ASSIGNED, ConditionRule.NOT_ASSIGNED)

                // Choice fields get IS and IS_NOT plus IS_NOT_ASSIGNED and ASSIGNED.
                listOf(FieldType.MULTI_SELECT, FieldType.RADIO, FieldType.SINGLE_SELECT).contains(customField.fieldType) ->
                    arrayOf(ConditionRule.IS, ConditionRule.IS_NOT, ConditionRule.IS_NOT_ASSIGNED, ConditionRule.ASSIGNED)

                else -> Condition.CUSTOM_FIELD.rules
            }
        }
    }

    /**
     * The label is looked up through the given Context on each call rather than stored.
     */
    override fun toString(context: Context) = context.getString(text)
}
