/*
 * Runs a step-by-step wizard that builds a contact filter. bind reads a Filter from the launch
 * extras, or starts an empty one, and must run first because currentFilter is lateinit. Each item
 * picked in an earlier step replaces currentFilter with a copy that has the condition, custom
 * field or rule set. The pick on the last step sets the value, logs an analytics event and sends
 * the filter and optional position to the contact list. Going back to a step clears that step's
 * field and every later one, and the labels and option lists the view shows are read from the
 * current filter.
 */
package com.melmeren.getresponse.ui.contacts.filter

import android.os.Bundle
import com.melmeren.getresponse.api.rest.models.custom_fields.AccountCustomField
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.models.filters.Condition
import com.melmeren.getresponse.models.filters.ConditionRule
import com.melmeren.getresponse.models.filters.ConditionValueType
import com.melmeren.getresponse.models.filters.EngagementScoreValue
import com.melmeren.getresponse.models.filters.Filter
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import java.io.Serializable

class AddFilterPresenter(private val navigation: GrNavigation,
                         private val dataContainer: DataContainer,
                         private val analyticsUtils: AnalyticsUtils) :
        BasePresenter<AddFilterContract.View>(), AddFilterContract.Presenter {

    companion object {
        const val KEY_FILTER = "filter"
        const val KEY_POSITION = "position"
    }

    private lateinit var currentFilter: Filter
    private var position: Int? = null

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // A missing extra, or one that is not a Filter, gives an empty Filter.
        currentFilter = (extras.getSerializable(KEY_FILTER)) as? Filter ?: Filter()
        // getInt alone returns 0 for a missing key, so containsKey is checked to keep a missing
        // position as null.
        position = if(extras.containsKey(KEY_POSITION)) extras.getInt(KEY_POSITION) else null

        // The custom-field step is shown only when the filter already carries a preCondition.
        if(currentFilter.preCondition == null) {
            view.hideExtendedStep()
        }

        if(currentFilter.condition != null) view.openLastStep()

        view.initListeners()
    }

    /**
     * Gives an empty string when no condition is set, and throws if the view has no activity.
     */
    override val conditionSubLabel: String get() = currentFilter.condition?.run { toString(view.getActivity()!!) } ?: ""

    override val preConditionSubLabel: String get() = currentFilter.preCondition?.let { it.toString() } ?: ""

    override val ruleSubLabel: String get() = currentFilter.conditionRule?.run { toString(view.getActivity()!!) } ?: ""

    override val conditions: Array<Serializable>
        get() = Condition.values().asList().toTypedArray()

    override val customFields: Array<Serializable>
        get() = dataContainer.customFieldsObserver.get().toTypedArray()

    override fun getRulesList(): Array<Serializable> {
        return currentFilter.getMatchingRulesList().asList().toTypedArray()
    }

    /**
     * The order of the branches matters: a rule with no value always gives FREE. Otherwise tag,
     * engagement score and custom fields with possible values give LIST, and only after that do
     * date value types give DATE. Throws if no rule is chosen yet.
     */
    override val filterValueScreenType: FilterValueScreenType
        get() = when {
            !currentFilter.conditionRule!!.hasValue -> FilterValueScreenType.FREE
            currentFilter.condition === Condition.TAG -> FilterValueScreenType.LIST
            currentFilter.condition === Condition.ENGAGEMENT_SCORE -> FilterValueScreenType.LIST
            shouldShowList() -> FilterValueScreenType.LIST
            else -> when(valueType) {
                ConditionValueType.DATE,
                ConditionValueType.DATE_RANGE,
                ConditionValueType.DATETIME,
                ConditionValueType.DATETIME_RANGE -> FilterValueScreenType.DATE
                else -> FilterValueScreenType.FREE
            }
        }

    /**
     * The casts only run once isCustomFieldFilter is true, so they assume preCondition is an
     * AccountCustomField in that case.
     */
    private fun shouldShowList() = currentFilter.isCustomFieldFilter() &&
            (currentFilter.preCondition as AccountCustomField).possibleValues!=null  &&
            (currentFilter.preCondition as AccountCustomField).possibleValues!!.isNotEmpty()

    override val filterValueList: Array<Serializable?>
        get() = when {
            currentFilter.condition === Condition.TAG -> dataContainer.tagsObserver.get().toTypedArray()
            // Offers the five engagement score values 1 to 5.
            currentFilter.condition === Condition.ENGAGEMENT_SCORE -> (1..5).map { EngagementScoreValue(it) }.toTypedArray()
            shouldShowList() -> (currentFilter.preCondition as AccountCustomField).possibleValues.toTypedArray()
            else -> arrayOf()
        }

    override val valueType get() = currentFilter.getMatchingConditionValueType()

    /**
     * Custom-field dates are not limited to the campaign start.
     */
    override fun shouldMinDateLimitedToCampaignStart() = !currentFilter.isCustomFieldFilter()

    override val filterValue get() = currentFilter.value

    override fun onItemClicked(item: Serializable?, lastStep: Boolean) {
        if(lastStep) {
            endCreator(item)
        } else {
            nextStep(item)
        }
    }

    override fun onCancel() {
        navigation.back()
    }

    private fun endCreator(item: Serializable?) {
        // The value is set before the analytics event and navigation, so both see the finished
        // filter.
        currentFilter = currentFilter.copy(value = item)
        sendGaFilterEvent()
        navigation.sendFilterToContactList(currentFilter, position)

    }

    private fun nextStep(item: Serializable?) {
        view.nextStep()
        currentFilter = when(item) {
            // This branch comes before the general Condition branch so that only the custom-field
            // condition opens the extended step. An item of any other type leaves the filter
            // unchanged.
            Condition.CUSTOM_FIELD -> {view.showExtendedStep(); currentFilter.copy(condition =  Condition.CUSTOM_FIELD)}
            is Condition -> currentFilter.copy(condition =  item)
            is ConditionRule -> currentFilter.copy(conditionRule = item)
            is AccountCustomField -> currentFilter.copy(preCondition =  item)
            else -> currentFilter
        }
    }

    /**
     * Steps are 0 condition, 1 preCondition, 2 rule, 3 value, and the resets cascade. For example,
     * step 2 clears the rule and value but keeps the condition and preCondition.
     */
    override fun onStepChanged(step: Int) {
        if(step == 0) {
            currentFilter = currentFilter.copy(condition = null)
        }
        if(step <= 1) {
            currentFilter = currentFilter.copy(preCondition = null)
        }
        if(step <= 2) {
            currentFilter = currentFilter.copy(conditionRule = null)
        }
        if(step <= 3) {
            currentFilter = currentFilter.copy(value = null)
        }
        view.reloadStepper()
    }

    override fun onStepClick(step: Int) {
        // Only step 0 hides the extended step; picking the custom-field condition again shows it
        // again through nextStep.
        if(step == 0) {
            view.hideExtendedStep()
        }
    }

    private fun sendGaFilterEvent(){
        // Joins the gaName of the condition and the rule, and throws if either is null.
        val analyticsName = "addCondition${currentFilter.condition!!.gaName}${currentFilter.conditionRule!!.gaName}"
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.UI_ADVANCED_SEARCH, analyticsName)
    }

}
