/*
 * Pairs a sort sheet view, which shows a list of SortItem values and can dismiss itself, with a
 * presenter. The presenter handles a tapped item and exposes the current item, which may be null.
 */
package com.melmeren.getresponse.ui.sortBottomSheet

import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView

interface SortSheetContract {

    interface View : MvpView<Presenter>{
        fun setItems(items: List<SortItem>)
        fun dismiss()
    }

    interface Presenter: MvpPresenter<View>{
        fun onItemClicked(sortItem: SortItem)
        val currentItem: SortItem?
    }

}
