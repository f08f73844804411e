/*
 * Builds the import details presenter for Koin with a single dependency: navigation resolved using
 * the Activity passed by the caller.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.ui.imports.details.ImportDetailsContract
import com.melmeren.getresponse.ui.imports.details.ImportDetailsPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ImportDetailsDefinition : Function2<Scope, DefinitionParameters, ImportDetailsContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ImportDetailsContract.Presenter {
        // Expects the Activity as the first parameter; without it this lookup fails.
        val activity = parameters.component1<Activity>()

        return ImportDetailsPresenter(
            scope.get<GrNavigation>(parameters = ImportDetailsActivityParameters(activity))
        )
    }
}
