/*
 * Builds the add-filter date presenter in the shape of a Koin definition: navigation is resolved
 * with the caller's Activity, and the campaigns manager is resolved without parameters.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.ui.contacts.filter.steps.date.AddFilterDateContract
import com.melmeren.getresponse.ui.contacts.filter.steps.date.AddFilterDatePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddFilterDateDefinition : Function2<Scope, DefinitionParameters, AddFilterDateContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AddFilterDateContract.Presenter {
        // Expects the Activity as the first definition parameter; resolution fails if it is absent
        // or of another type.
        val activity = parameters.component1<Activity>()

        return AddFilterDatePresenter(
            scope.get<GrNavigation>(parameters = AddFilterDateActivityParameters(activity)),
            scope.get<CampaignsManager>()
        )
    }
}
