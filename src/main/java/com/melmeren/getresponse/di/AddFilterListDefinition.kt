/*
 * Builds the add-filter list presenter for Koin; its only dependency, navigation, is resolved with
 * the same Activity the caller passed in.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.ui.contacts.filter.steps.list.AddFilterListContract
import com.melmeren.getresponse.ui.contacts.filter.steps.list.AddFilterListPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddFilterListDefinition : Function2<Scope, DefinitionParameters, AddFilterListContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AddFilterListContract.Presenter {
        // The Activity must be passed as the first parameter, or this lookup fails.
        val activity = parameters.component1<Activity>()

        return AddFilterListPresenter(
            scope.get<GrNavigation>(parameters = AddFilterListActivityParameters(activity))
        )
    }
}
