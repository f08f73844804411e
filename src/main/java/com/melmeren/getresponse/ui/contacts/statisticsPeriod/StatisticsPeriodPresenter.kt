/*
 * Lets the user pick the contacts statistics period from every DateOperatorType value, sharing the
 * choice through DataContainer's observable: bind reads the current period, and a click writes the
 * new one back and dismisses the view.
 */
package com.melmeren.getresponse.ui.contacts.statisticsPeriod

import android.os.Bundle
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.models.DateOperatorType
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

class StatisticsPeriodPresenter(private val dataContainer: DataContainer,
                                private val analyticsUtils: AnalyticsUtils)
	: BasePresenter<StatisticsPeriodContract.View>(), StatisticsPeriodContract.Presenter {

	/**
	 * Unset until bind runs, so reading it earlier throws.
	 */
	override lateinit var currentItem: DateOperatorType

	override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
		currentItem = dataContainer.contactsSelectedPeriodObservable.get()
		view.setItems(DateOperatorType.values().toList())
	}

	override fun onItemClicked(dateOperatorType: DateOperatorType) {
		dataContainer.contactsSelectedPeriodObservable.set(dateOperatorType)
		view.dismiss()
	}
}
