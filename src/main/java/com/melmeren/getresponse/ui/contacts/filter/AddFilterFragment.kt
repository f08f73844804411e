/*
 * Hosts a four-step stepper for building a contact filter, with an injected presenter supplying
 * every label, sub-label and list the steps show. Stepper clicks and step changes are passed to
 * the presenter, and child step fragments report picks through onItemClicked. The presenter then
 * drives the stepper back through the View methods: advancing, jumping to the last step,
 * rebuilding, or showing and hiding step 1. The adapter is built when the fragment is constructed,
 * so it exists before onViewBound attaches it.
 */
package com.melmeren.getresponse.ui.contacts.filter

import android.os.Bundle
import com.github.kubatatami.StepperAdapter
import com.github.kubatatami.SteppersView
import com.melmeren.getresponse.R
import com.melmeren.getresponse.fragments.base.HasTitle
import com.melmeren.getresponse.models.filters.Filter
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import com.melmeren.getresponse.ui.contacts.filter.steps.date.AddFilterDateFragment
import com.melmeren.getresponse.ui.contacts.filter.steps.list.AddFilterListFragment
import com.melmeren.getresponse.ui.contacts.filter.steps.value.AddFilterValueFragment
import kotlinx.android.synthetic.main.fragment_new_filter.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.io.Serializable

class AddFilterFragment : BaseMvpFragment<AddFilterContract.View, AddFilterContract.Presenter>(), AddFilterContract.View, HasTitle {

    override val layoutId: Int? = R.layout.fragment_new_filter

    /**
     * Koin resolves the presenter on first access and passes the hosting activity as its
     * parameter.
     */
    override val presenter: AddFilterContract.Presenter by inject { parametersOf(activity) }

    /**
     * The `!!` throws if the title is read while the fragment is detached from a context.
     */
    override val title: String get() = context!!.getString(R.string.new_filter)

    override fun onViewBound() {
        // Step fragments are added through the child manager, which ties their lifecycle to this
        // fragment.
        stepperView.fragmentManager = childFragmentManager
        stepperView.adapter = filterStepperAdapter
    }

    override fun initListeners() {
        stepperView.addOnStepChangedListener(presenter::onStepChanged)
        stepperView.addOnStepClickListener(presenter::onStepClick)
    }

    fun onItemClicked(item: Serializable?) {
        // The flag is true only on the final step: with four steps, currentStep must equal 3.
        presenter.onItemClicked(item, stepperView.currentStep == stepperView.stepCount - 1)
    }

    fun onCancel() {
        presenter.onCancel()
    }

    /**
     * Step 1 is the custom-field step, which the presenter shows or hides depending on the chosen
     * condition.
     */
    override fun showExtendedStep() {
        stepperView.showStep(1)
    }

    override fun nextStep() {
        stepperView.nextStep()
    }

    override fun reloadStepper() {
        // Labels and fragments are requested again, so changes in the presenter, such as a new
        // value screen type, take effect.
        stepperView.notifyDataSetChanged()
    }

    override fun hideExtendedStep() {
        stepperView.hideStep(1)
    }

    /**
     * This jumps straight to step index 3, the value step.
     */
    override fun openLastStep() {
        stepperView.setStep(stepperView.stepCount - 1)
    }

    // Steps: condition, custom field, rule, then the value screen chosen by the presenter
    private val filterStepperAdapter: StepperAdapter =
            object : StepperAdapter() {
                override fun getLabel(step: Int): String = this@AddFilterFragment.getString(when (step) {
                    0 -> R.string.choose_condition
                    1 -> R.string.custom_field
                    2 -> R.string.condition_rule
                    else -> R.string.condition_value
                })

                // The value step has no sub-label.
                override fun getSubLabel(step: Int): String = when (step) {
                    0 -> presenter.conditionSubLabel
                    1 -> presenter.preConditionSubLabel
                    2 -> presenter.ruleSubLabel
                    else -> ""
                }

                // Each call builds a fresh fragment from the presenter's current data, and toList
                // hands it a separate list. For a LIST value screen, null entries are dropped
                // first.
                override fun getFragment(step: Int): BaseMvpFragment<*, *> = when (step) {
                    0 -> AddFilterListFragment.create(presenter.conditions.toList())
                    1 -> AddFilterListFragment.create(presenter.customFields.toList())
                    2 -> AddFilterListFragment.create(presenter.getRulesList().toList())
                    else -> when (presenter.filterValueScreenType) {
                        FilterValueScreenType.LIST -> {
                            AddFilterListFragment.create(presenter.filterValueList.filterNotNull())
                        }
                        FilterValueScreenType.DATE -> {
                            AddFilterDateFragment.create(presenter.filterValue, presenter.valueType, presenter.shouldMinDateLimitedToCampaignStart())
                        }
                        FilterValueScreenType.FREE -> {
                            AddFilterValueFragment.create(presenter.valueType, presenter.filterValue)
                        }
                    }
                }

                // The count stays at 4 even while step 1 is hidden.
                override fun getStepCount(): Int = 4
            }

    override fun getScreenName() = "Advanced Search"

    companion object {
        /**
         * Each argument is stored only when non-null. A caller must still pass position
         * explicitly, since it has no default.
         */
        fun create(filter: Filter? = null, position: Int?): AddFilterFragment {
            val fragment = AddFilterFragment()
            fragment.arguments = Bundle().apply {
                if (filter != null) {
                    putSerializable("filter", filter)
                }
                if (position != null) {
                    putInt("position", position)
                }
            }
            return fragment
        }
    }
}
