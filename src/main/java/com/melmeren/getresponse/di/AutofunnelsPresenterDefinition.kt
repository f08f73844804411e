/*
 * Builds the autofunnels presenter for Koin: it reads the Activity from the caller's definition
 * parameters, resolves GrNavigation with that Activity forwarded through
 * AutofunnelsPresenterParameters, and takes the data container, autofunnel manager and analytics
 * from the same scope.
 */
package com.melmeren.getresponse.di

import android.app.Activity

import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.AutofunnelManager
import com.melmeren.getresponse.ui.autofunnels.AutofunnelsContract
import com.melmeren.getresponse.ui.autofunnels.AutofunnelsPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AutofunnelsPresenterDefinition : Function2<Scope, DefinitionParameters, AutofunnelsContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AutofunnelsContract.Presenter {
        // Koin throws here if the caller passed no parameter, or a ClassCastException if the first
        // one is not an Activity.
        val activity: Activity = parameters.component1()
        // Arguments are positional, so their order must match the presenter constructor.
        return AutofunnelsPresenter(
                scope.get<GrNavigation>(parameters = AutofunnelsPresenterParameters(activity)),
                scope.get<DataContainer>(),
                scope.get<AutofunnelManager>(),
                scope.get<AnalyticsUtils>()
        )
    }
}
