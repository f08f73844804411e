/*
 * Builds the campaigns presenter for Koin from seven dependencies. The Activity taken from the
 * caller's parameters is passed on only to the navigation lookup, so the navigation definition
 * receives that Activity; every other dependency comes from the scope without parameters.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.ContactsManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.ui.campaigns.CampaignsContract
import com.melmeren.getresponse.ui.campaigns.CampaignsPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CampaignsDefinition : Function2<Scope, DefinitionParameters, CampaignsContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CampaignsContract.Presenter {
        // The first definition parameter must be the Activity; a caller that passes none makes
        // this lookup throw.
        val activity = parameters.component1<Activity>()

        return CampaignsPresenter(
            scope.get<GrNavigation>(parameters = CampaignsActivityParameters(activity)),
            scope.get<DataContainer>(),
            scope.get<Connection>(),
            scope.get<CampaignsManager>(),
            scope.get<ContactsManager>(),
            scope.get<AnalyticsUtils>(),
            scope.get<PermissionManager>()
        )
    }
}
