/*
 * Defines the MVP contract for a stepped filter builder. The presenter supplies each step's
 * options (rules, custom fields, conditions, values) as Serializable arrays, plus sub-labels and
 * the value type. The view moves its stepper forward, jumps to the last step or reloads it when
 * items are clicked or steps change.
 */
package com.melmeren.getresponse.ui.contacts.filter

import com.melmeren.getresponse.models.filters.ConditionValueType
import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView

import java.io.Serializable

interface AddFilterContract {
	interface View : MvpView<Presenter> {
		fun getScreenName(): String?
		fun nextStep()
		fun initListeners()
		fun openLastStep()
		fun reloadStepper()
		fun hideExtendedStep()
		fun showExtendedStep()
	}

	interface Presenter : MvpPresenter<View> {
		fun onItemClicked(item: Serializable?, lastStep: Boolean)
		fun shouldMinDateLimitedToCampaignStart(): Boolean
		fun onCancel()
		fun getRulesList(): Array<Serializable>
		val customFields: Array<Serializable>
		val conditions: Array<Serializable>
		fun onStepChanged(step: Int)
		val filterValue: Serializable?
		fun onStepClick(step: Int)
		val preConditionSubLabel: String
		val conditionSubLabel: String
		val ruleSubLabel: String
		val valueType: ConditionValueType
		/**
		 * Entries here may be null, unlike the other option arrays.
		 */
		val filterValueList: Array<Serializable?>
		val filterValueScreenType: FilterValueScreenType
	}
}
