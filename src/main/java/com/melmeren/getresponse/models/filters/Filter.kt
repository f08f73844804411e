/*
 * Describes one serializable filter entry as a precondition, condition, rule and value, and
 * derives from them the rules to offer, the kind of value input to use and a localized summary
 * line. A filter counts as a custom-field filter when its precondition is an AccountCustomField,
 * and that case takes its own path in rule lookup, value typing and text. Several methods
 * dereference conditionRule, or condition for non-custom-field filters, with !!, so those fields
 * must be set before calling them.
 */
package com.melmeren.getresponse.models.filters

import android.content.Context
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.custom_fields.AccountCustomField
import com.melmeren.getresponse.api.rest.models.custom_fields.FieldType
import com.melmeren.getresponse.api.rest.models.custom_fields.ValueType
import java.io.Serializable
import java.util.Locale

data class Filter(
    val preCondition: Serializable? = null,
    val condition: Condition? = null,
    val conditionRule: ConditionRule? = null,
    val value: Serializable? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 7197638711536421841L
    }

    /**
     * Copies the four references as they are, so a mutable value object is shared between both
     * filters.
     */
    constructor(filter: Filter) : this(filter.preCondition, filter.condition, filter.conditionRule, filter.value)

    private fun getValueString(): String {
        // The leading space lets the result be appended straight after the rule text, and a null
        // value adds nothing.
        return if (value != null) " $value" else ""
    }

    fun isCustomFieldFilter(): Boolean {
        return preCondition is AccountCustomField
    }

    fun getMatchingRulesList(): Array<ConditionRule> {
        return if (isCustomFieldFilter()) {
            // The rules come from the custom field itself; every other filter needs a non-null
            // condition or this throws.
            Condition.getCustomFieldRules(this.preCondition as AccountCustomField)
        } else {
            condition!!.rules
        }
    }

    fun getMatchingConditionValueType(): ConditionValueType {
        return when {
            // Rules that take no value return NONE first, so the custom field and condition are
            // not consulted in that case.
            conditionRule!!.hasValue.not() -> ConditionValueType.NONE
            isCustomFieldFilter() -> fromCustomField(conditionRule, this.preCondition as AccountCustomField)
            else -> condition!!.getValueType(this.conditionRule)
        }
    }

    fun getText(context: Context): String? {
        return if (condition != null) {
            when (condition) {
                // Engagement score needs its value to be an EngagementScoreValue or the cast
                // throws, while a tag puts the value before the rule.
                Condition.ENGAGEMENT_SCORE -> this.condition.toString(context) + ' ' + this.conditionRule!!.toString(context).lowercase(Locale.getDefault()) + ' ' + (this.value as EngagementScoreValue).toString(context)
                Condition.TAG -> this.condition.toString(context) + ' ' + value + ' ' + this.conditionRule!!.toString(context).lowercase(Locale.getDefault())
                Condition.SUBSCRIPTION_DATE -> getSubscriptionDateText(context)
                Condition.CUSTOM_FIELD -> this.preCondition.toString() + ' ' + this.conditionRule!!.toString(context).lowercase(Locale.getDefault()) + getValueString()
                else -> condition.toString(context) + ' ' + this.conditionRule!!.toString(context).lowercase(Locale.getDefault()) + getValueString()
            }
        } else {
            // Without a condition, the precondition's own toString names what is being filtered.
            this.preCondition.toString() + ' ' + this.conditionRule!!.toString(context).lowercase(Locale.getDefault()) + getValueString()
        }
    }

    /**
     * Returns null for a null rule or any rule other than the three date rules, so getText can
     * return null as well.
     */
    private fun getSubscriptionDateText(context: Context): String? {
        return if (conditionRule != null) {
            when (conditionRule) {
                ConditionRule.DATE_IS_BEFORE -> context.getString(R.string.subscribed_before, value)
                ConditionRule.DATE_IS_AFTER -> context.getString(R.string.subscribed_after, value)
                // The value must be a String; every "/" becomes " - ", so "a/b" is shown as "a -
                // b".
                ConditionRule.SPECIFIC_DATE -> context.getString(R.string.subscribed_between, (value as String).replace(Regex("/"), " - "))
                else -> null
            }
        } else {
            null
        }
    }

    private fun fromCustomField(conditionRule: ConditionRule, customField: AccountCustomField): ConditionValueType {
        return when (conditionRule) {
            // Date rules choose between DATETIME and DATE from the field's value type alone, so
            // any non-datetime field gets DATE.
            ConditionRule.DATE_IS_AFTER, ConditionRule.DATE_IS_BEFORE -> {
                return if (customField.valueType == ValueType.DATETIME) {
                    ConditionValueType.DATETIME
                } else ConditionValueType.DATE
            }
            ConditionRule.SPECIFIC_DATE -> {
                return if (customField.valueType == ValueType.DATETIME) {
                    ConditionValueType.DATETIME_RANGE
                } else ConditionValueType.DATE_RANGE
            }
            else -> {
                // Select and radio fields holding strings are checked before the value-type
                // mapping, so they get LIST instead of TEXT.
                if (customField.valueType == ValueType.STRING && listOf(FieldType.MULTI_SELECT, FieldType.RADIO, FieldType.SINGLE_SELECT).contains(customField.fieldType)) {
                    return ConditionValueType.LIST
                }
                return when (customField.valueType) {
                    ValueType.NUMBER -> ConditionValueType.NUMBER
                    ValueType.DATE -> ConditionValueType.DATE
                    ValueType.PHONE -> ConditionValueType.PHONE
                    ValueType.URL -> ConditionValueType.URL
                    else -> ConditionValueType.TEXT
                }
            }
        }
    }

    interface Item : Serializable {
        fun toString(context: Context): String
    }
}
