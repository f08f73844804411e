/*
 * Koin factory for the statistics period presenter; callers pass an Activity as the first
 * parameter.
 */
package com.melmeren.getresponse.di

import android.app.Activity

import com.melmeren.getresponse.ui.contacts.statisticsPeriod.StatisticsPeriodContract
import com.melmeren.getresponse.ui.contacts.statisticsPeriod.StatisticsPeriodPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StatisticsPeriodPresenterFactory : Function2<Scope, DefinitionParameters, StatisticsPeriodContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StatisticsPeriodContract.Presenter {
        // The activity parameter is read but not needed by this presenter
        val activity = parameters.component1<Activity>()

        // Both arguments come from the scope, matched by constructor type, and neither lookup
        // receives parameters.
        return StatisticsPeriodPresenter(scope.get(), scope.get())
    }
}
