/*
 * Sets up the value step from its arguments and turns the user's choice into a navigation result
 * for the add-filter step. bind must run before onAcceptClick, because type is only assigned
 * there.
 */
package com.melmeren.getresponse.ui.contacts.filter.steps.value

import android.os.Bundle
import com.melmeren.getresponse.models.filters.ConditionValueType
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import java.io.Serializable

class AddFilterValuePresenter(private val navigation: GrNavigation) : BasePresenter<AddFilterValueContract.View>(),
    AddFilterValueContract.Presenter {
    private lateinit var type: ConditionValueType

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        type = extras.getSerializable(KEY_VALUE_TYPE) as ConditionValueType
        when (val it = type) {
            ConditionValueType.NONE -> view.hideValue()
            else -> view.setInputType(it)
        }
        // Any stored value is shown through toString, so an earlier number 42 prefills the field
        // as "42".
        val value = extras.getSerializable(KEY_VALUE)
        value?.let {
            view.setValue(it.toString())
        }
    }

    override fun onAcceptClick() {
        // A NONE condition carries no value, so null is sent; otherwise the field text is sent as
        // a String.
        val data = if (type == ConditionValueType.NONE) {
            null
        } else {
            view.getValue() as Serializable
        }
        navigation.sendAcceptToAddFilter(data)
    }

    override fun onCancelClick() {
        navigation.sendCancelToAddFilter()
    }

    companion object {
        const val KEY_VALUE_TYPE = "type"
        const val KEY_VALUE = "value"
    }
}
