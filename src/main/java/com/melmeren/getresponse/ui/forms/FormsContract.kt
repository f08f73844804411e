/*
 * Defines the forms screen's view and presenter, whose pin query and pin toggle drive the row
 * menu, plus a row model pairing a form with its campaign name.
 */
package com.melmeren.getresponse.ui.forms

import com.melmeren.getresponse.api.rest.models.Form
import com.melmeren.getresponse.api.rest.models.Resource
import com.melmeren.getresponse.ui.base_list.BaseListContract

interface FormsContract {

    interface View : BaseListContract.View

    interface Presenter : BaseListContract.Presenter {
        fun onItemClicked(form: Form)
        fun pinUnPinMessage(form: Form)
        fun  isPinedToDashboard(form: Form): Boolean
    }

    /**
     * Resource members forward to the wrapped form.
     */
    data class FormData(val form: Form, val campaignName: String) : Resource by form
}
