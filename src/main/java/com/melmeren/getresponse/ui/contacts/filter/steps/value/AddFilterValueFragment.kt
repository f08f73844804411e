/*
 * Shows one input for a filter condition's value and forwards accept and cancel clicks to the
 * injected presenter. The presenter configures the view through setInputType, hideValue and
 * setValue; the fragment only tracks whether accept may be pressed. create packs the condition
 * type and an optional earlier value into the arguments.
 */
package com.melmeren.getresponse.ui.contacts.filter.steps.value

import android.os.Bundle
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import com.melmeren.getresponse.R
import com.melmeren.getresponse.models.filters.ConditionValueType
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import com.melmeren.getresponse.utils.listeners.SimpleTextWatcher
import kotlinx.android.synthetic.main.fragment_new_filter_value.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.io.Serializable

class AddFilterValueFragment : BaseMvpFragment<AddFilterValueContract.View, AddFilterValueContract.Presenter>(),
    AddFilterValueContract.View {

    override val layoutId: Int? = R.layout.fragment_new_filter_value

    override val presenter: AddFilterValueContract.Presenter by inject {
        parametersOf(activity)
    }

    /**
     * Accept is enabled only while the field holds at least one character, so an empty value
     * cannot be submitted; the setText call in setValue also fires this.
     */
    private val textWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            acceptButton.isEnabled = getValue().isNotEmpty()
        }
    }

    override fun onViewBound() {
        acceptButton.setOnClickListener { presenter.onAcceptClick() }
        cancelButton.setOnClickListener { presenter.onCancelClick() }
        valueView.addTextChangedListener(textWatcher)
    }

    override fun getValue(): String = valueView.text.toString()

    override fun setValue(value: String) {
        valueView.setText(value)
        valueView.setSelection(value.length)
    }

    override fun setInputType(type: ConditionValueType) {
        // NUMBER and PHONE get their own keyboards; every other type falls back to plain text
        // input.
        valueView.inputType = when (type) {
            ConditionValueType.NUMBER -> InputType.TYPE_CLASS_NUMBER
            ConditionValueType.PHONE -> InputType.TYPE_CLASS_PHONE
            else -> InputType.TYPE_CLASS_TEXT
        }
    }

    override fun hideValue() {
        valueView.visibility = View.GONE
        // With no field to fill, accept is enabled here directly, because the text watcher will
        // never fire.
        acceptButton.isEnabled = true
    }

    override fun onResume() {
        super.onResume()
        // Posting puts the focus request in the view's message queue, so it runs after the view's
        // pending work.
        valueView.post { valueView.requestFocus() }
    }

    companion object {
        fun create(type: ConditionValueType, value: Serializable? = null): AddFilterValueFragment {
            val addFilterValueFragment = AddFilterValueFragment()
            val bundle = Bundle()
            // These keys must match KEY_VALUE_TYPE and KEY_VALUE in AddFilterValuePresenter; a
            // null value is left out, so the presenter has nothing to prefill.
            bundle.putSerializable("type", type)
            if (value != null) {
                bundle.putSerializable("value", value)
            }
            addFilterValueFragment.arguments = bundle
            return addFilterValueFragment
        }
    }
}
