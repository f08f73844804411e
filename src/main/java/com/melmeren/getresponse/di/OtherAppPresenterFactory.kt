/*
 * Creates an OtherAppPresenter from the Activity given as the first definition parameter. The
 * first argument is resolved with that activity through OtherAppPresenterParams, and the second
 * purely by type.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.ui.otherApps.OtherAppContract
import com.melmeren.getresponse.ui.otherApps.OtherAppPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OtherAppPresenterFactory : (Scope, DefinitionParameters) -> OtherAppContract.Presenter {
    override fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters
    ): OtherAppContract.Presenter {

        // Throws when the first parameter is missing or is of another type.
        val activity = definitionParameters.component1<Activity>()

        return OtherAppPresenter(
            scope.get(
                parameters = OtherAppPresenterParams(
                    activity
                )
            ),
            scope.get()
        )
    }

}
