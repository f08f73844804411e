/*
 * Koin factory for the landing pages presenter, reading the Activity from the caller's first
 * parameter.
 */
package com.melmeren.getresponse.di

import android.app.Activity

import com.melmeren.getresponse.ui.landingPages.LandingPagesContract
import com.melmeren.getresponse.ui.landingPages.LandingPagesPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LandingPagesPresenterFactory : Function2<Scope, DefinitionParameters, LandingPagesContract.Presenter> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): LandingPagesContract.Presenter {
        // Any further parameter values are not read.
        val activity = parameters.component1<Activity>()

        // Only the first dependency receives activity-derived parameters; the other six resolve
        // from the scope by constructor type.
        return LandingPagesPresenter(
                scope.get(parameters = LandingPagesActivityParams(activity)),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
