/*
 * Defines the view and presenter pair for picking a statistics period. The view lists the period
 * options and can dismiss itself, while the presenter holds the current choice and receives item
 * clicks.
 */
package com.melmeren.getresponse.ui.contacts.statisticsPeriod

import com.melmeren.getresponse.models.DateOperatorType
import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView

interface StatisticsPeriodContract {

    interface View : MvpView<Presenter> {
        fun setItems(items: List<DateOperatorType>)
        fun dismiss()
    }

    interface Presenter : MvpPresenter<View> {
        /**
         * Nullable, and when it is null no row gets the highlight colour.
         */
        val currentItem: DateOperatorType?
        fun onItemClicked(dateOperatorType: DateOperatorType)
    }

}
