/*
 * Builds the autoresponders presenter for Koin from two caller parameters: the activity, then the
 * view. The view goes straight into the presenter, and the activity is only forwarded to the
 * navigation lookup. Every other argument is resolved by type from the scope.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.AutorespondersManager
import com.melmeren.getresponse.ui.autoresponders.AutorespondersContract
import com.melmeren.getresponse.ui.autoresponders.AutorespondersPresenter
import com.melmeren.getresponse.utils.android.ToastUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AutorespondersPresenterDefinition : Function2<Scope, DefinitionParameters, AutorespondersContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AutorespondersContract.Presenter {
        // Positions matter: index 0 must be the activity and index 1 the view, and the caller has
        // to pass them in that order. Swapped or missing values fail this typed destructuring.
        val (activity: Activity, view: AutorespondersContract.View) = parameters
        return AutorespondersPresenter(
            autoresponderView = view,
            navigation = scope.get(parameters = AutorespondersPresenterParams(activity)),
            data = scope.get<DataContainer>(),
            autorespondersManager = scope.get<AutorespondersManager>(),
            dashboardItemsRepository = scope.get(),
            permissionManager = scope.get(),
            analyticsUtils = scope.get(),
            connection = scope.get<Connection>(),
            toastUtils = scope.get<ToastUtils>()
        )
    }
}
