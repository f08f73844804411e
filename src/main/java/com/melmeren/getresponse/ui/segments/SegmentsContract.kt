/*
 * Declares the view and presenter for the segments list. The presenter adds a segment click and
 * four navigation actions used by the contacts toolbar dropdown.
 */
package com.melmeren.getresponse.ui.segments

import com.melmeren.getresponse.api.rest.models.contacts.Segment
import com.melmeren.getresponse.ui.base_list.BaseListContract

interface SegmentsContract {
    interface View : BaseListContract.View
    interface Presenter : BaseListContract.Presenter {
        fun onItemClicked(segment: Segment)
        fun onManageListsClick()
        fun openContacts()
        fun openContactsSummary()
        fun openImports()
    }
}
