/*
 * Declares the presenter and view contracts for the autofunnel list, extending the shared list
 * contracts with opening details and search expansion.
 */
package com.melmeren.getresponse.ui.autofunnels

import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel
import com.melmeren.getresponse.ui.base_list.BaseListContract

interface AutofunnelsContract {
    interface Presenter : BaseListContract.Presenter {
        fun openAutofunnelDetails(autofunnel: Autofunnel)
        fun onSearchExpand()
    }

    interface View : BaseListContract.View
}
