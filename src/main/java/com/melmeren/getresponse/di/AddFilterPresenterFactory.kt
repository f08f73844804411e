/*
 * Builds an AddFilterPresenter for Koin from the Activity passed as the first definition
 * parameter. That activity goes to the first dependency through AddFilterPresenterParams, and the
 * other two are resolved from the scope by type.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.ui.contacts.filter.AddFilterContract
import com.melmeren.getresponse.ui.contacts.filter.AddFilterPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddFilterPresenterFactory : (Scope, DefinitionParameters) -> AddFilterContract.Presenter {
    override fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters
    ): AddFilterContract.Presenter {

        // Throws if the first parameter is missing or is not an Activity, before any dependency is
        // resolved.
        val activity = definitionParameters.component1<Activity>()

        return AddFilterPresenter(
            scope.get(
                parameters = AddFilterPresenterParams(
                    activity
                )
            ),
            scope.get(),
            scope.get()
        )
    }

}
