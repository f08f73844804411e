/*
 * Builds the campaign selection presenter for Koin. Unlike the single-parameter definitions, it
 * needs two caller parameters: the view, passed straight into the presenter, and the Activity,
 * used only to resolve navigation.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.ui.campaignsSelect.CampaignsSelectContract
import com.melmeren.getresponse.ui.campaignsSelect.CampaignsSelectPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CampaignsSelectDefinition : Function2<Scope, DefinitionParameters, CampaignsSelectContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CampaignsSelectContract.Presenter {
        // Order matters: the view must come first and the Activity second, or the typed lookups
        // fail.
        val view = parameters.component1<CampaignsSelectContract.View>()
        val activity = parameters.component2<Activity>()

        // The remaining five dependencies are resolved from the scope without parameters.
        return CampaignsSelectPresenter(
            view,
            scope.get<GrNavigation>(parameters = CampaignsSelectActivityParameters(activity)),
            scope.get<DataContainer>(),
            scope.get<Connection>(),
            scope.get<CampaignsManager>(),
            scope.get<PermissionManager>(),
            scope.get<AnalyticsUtils>()
        )
    }
}
