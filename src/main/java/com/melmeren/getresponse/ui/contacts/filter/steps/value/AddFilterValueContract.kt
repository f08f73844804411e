package com.melmeren.getresponse.ui.contacts.filter.steps.value

import com.melmeren.getresponse.models.filters.ConditionValueType
import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView

/**
 * Value step of building a contact filter. The view only holds text, and the presenter owns the
 * condition type and decides what is returned.
 */
interface AddFilterValueContract {

    interface View : MvpView<Presenter> {
        /**
         * Returns current input value
         */
        fun getValue(): String
        /**
         * Set value of the input field and move the cursor to its end
         */
        fun setValue(valueForField: String)
        /**
         * Hide value input field when field type is [ConditionValueType.NONE]
         */
        fun hideValue()

        /**
         * Set input type for data input field, depends of current condition type.
         * [ConditionValueType.NONE] should hide value field and don't need this method use
         */
        fun setInputType(type: ConditionValueType)
    }

    /**
     * Accept returns null for [ConditionValueType.NONE] and the raw input text otherwise. No
     * parsing happens here.
     */
    interface Presenter : MvpPresenter<View> {
        /**
         * Called when user accept entered data (pass it to previous step)
         */
        fun onAcceptClick()

        /**
         * Called when user cancel entering value and return to previous step
         */
        fun onCancelClick()
    }
}
