/*
 * Defines the view and presenter contract for the workflows list, adding workflow item clicks and
 * messages navigation to the shared list contract.
 */
package com.melmeren.getresponse.ui.automation

import com.melmeren.getresponse.api.rest.models.Workflow
import com.melmeren.getresponse.ui.base_list.BaseListContract

interface WorkflowsContract {

    interface View : BaseListContract.View

    interface Presenter : BaseListContract.Presenter {

        fun onItemClicked(workflow: Workflow)
        fun openMessages()
    }

}
