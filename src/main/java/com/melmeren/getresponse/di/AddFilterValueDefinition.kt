/*
 * Builds the add-filter value presenter for Koin, handing it a navigation object resolved with the
 * Activity received as the first definition parameter.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.ui.contacts.filter.steps.value.AddFilterValueContract
import com.melmeren.getresponse.ui.contacts.filter.steps.value.AddFilterValuePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddFilterValueDefinition : Function2<Scope, DefinitionParameters, AddFilterValueContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AddFilterValueContract.Presenter {
        val activity = parameters.component1<Activity>()

        // The Activity is wrapped again so the navigation definition receives it as its own
        // parameter.
        return AddFilterValuePresenter(
            scope.get<GrNavigation>(parameters = AddFilterValueActivityParameters(activity))
        )
    }
}
