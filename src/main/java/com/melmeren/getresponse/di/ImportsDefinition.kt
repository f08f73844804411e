/*
 * Builds the imports presenter for Koin from six dependencies. The caller's Activity is used only
 * to resolve navigation; connection, permissions, the imports repository, analytics and the data
 * container come from the scope without parameters.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.repository.ImportsRepository
import com.melmeren.getresponse.ui.imports.ImportsContract
import com.melmeren.getresponse.ui.imports.ImportsPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ImportsDefinition : Function2<Scope, DefinitionParameters, ImportsContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ImportsContract.Presenter {
        // The Activity must be the first definition parameter, or this lookup fails.
        val activity = parameters.component1<Activity>()

        return ImportsPresenter(
            scope.get<GrNavigation>(parameters = ImportsActivityParameters(activity)),
            scope.get<Connection>(),
            scope.get<PermissionManager>(),
            scope.get<ImportsRepository>(),
            scope.get<AnalyticsUtils>(),
            scope.get<DataContainer>()
        )
    }
}
