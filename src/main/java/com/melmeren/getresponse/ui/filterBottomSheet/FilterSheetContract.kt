/*
 * MVP contract for the filter bottom sheet, in which the presenter keeps the current selection and
 * tells the view which rows to show, when to enable the apply button and when to close.
 */
package com.melmeren.getresponse.ui.filterBottomSheet

import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView

interface FilterSheetContract {
    interface View : MvpView<Presenter> {
        fun setItems(items: List<FilterElement>)
        fun dismiss()
        fun showButtonEnabled(isEnabled: Boolean)
    }

    interface Presenter : MvpPresenter<View> {
        fun toggleCheck(item: FilterItem, checked: Boolean)
        fun onApplyClicked()
        var currentItems: List<FilterElement>
    }
}
