/*
 * Creates an AutofunnelDetailsPresenter from the Activity given as the first definition parameter.
 * Only the first constructor argument receives that activity, through AutofunnelDetailsParams. The
 * other six are resolved from the scope by their expected types, in argument order.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.ui.autofunnels.details.AutofunnelDetailsContract
import com.melmeren.getresponse.ui.autofunnels.details.AutofunnelDetailsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AutofunnelDetailsPresenterFactory :
    (Scope, DefinitionParameters) -> AutofunnelDetailsContract.Presenter {
    override fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters
    ): AutofunnelDetailsContract.Presenter {

        // Throws if the first parameter is absent or is not an Activity.
        val activity = definitionParameters.component1<Activity>()

        return AutofunnelDetailsPresenter(
            scope.get(
                parameters = AutofunnelDetailsParams(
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
