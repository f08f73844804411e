/*
 * Pairs a view that displays a list of serializable filter choices with a presenter that receives
 * the tapped choice.
 */
package com.melmeren.getresponse.ui.contacts.filter.steps.list

import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView
import java.io.Serializable

interface AddFilterListContract {
    interface View : MvpView<Presenter> {
        fun showItems(items: List<Serializable>)
    }

    interface Presenter : MvpPresenter<View> {
        fun onItemClicked(item: Serializable)
    }
}
