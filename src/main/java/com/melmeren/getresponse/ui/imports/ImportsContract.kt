/*
 * Defines the view and presenter roles for the imports list screen, adding navigation actions, a
 * permission check and opening an import's details to the shared list contract.
 */
package com.melmeren.getresponse.ui.imports

import com.melmeren.getresponse.api.rest.models.imports.Import
import com.melmeren.getresponse.ui.base_list.BaseListContract

interface ImportsContract {

    interface View : BaseListContract.View

    interface Presenter : BaseListContract.Presenter {
        fun onManageListsClick()
        fun openContactsSummary()
        fun openContacts()
        fun isGrantedContactSummary(): Boolean
        fun openSegments()
        fun openImportDetails(importItem: Import)
    }
}
