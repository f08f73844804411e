/*
 * Assembles a FormsPresenter from the Activity passed as the first definition parameter. The first
 * dependency is resolved with that activity through FormsPresenterParams, and the six others are
 * plain type lookups in the same scope.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.ui.forms.FormsContract
import com.melmeren.getresponse.ui.forms.FormsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FormsPresenterFactory : (Scope, DefinitionParameters) -> FormsContract.Presenter {
    override fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters
    ): FormsContract.Presenter {

        // Requires an Activity at parameter index zero, otherwise resolution throws.
        val activity = definitionParameters.component1<Activity>()

        return FormsPresenter(
            scope.get(
                parameters = FormsPresenterParams(
                    activity
                )
            ),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

}
