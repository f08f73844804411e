/*
 * Builds an AllContactListPresenter for Koin from the caller's activity. It forwards that activity
 * to the navigation lookup and resolves every other constructor argument by type from the scope.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.ui.contacts.lists.all_contacts.AllContactListPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllContactListPresenterDefinition : Function2<Scope, DefinitionParameters, AllContactListPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AllContactListPresenter {
        // The activity must be the first parameter; destructuring fails if none was passed.
        val (activity: Activity) = parameters
        return AllContactListPresenter(
            navigation = scope.get(parameters = AllContactListPresenterParams(activity)),
            dataContainer = scope.get(),
            permissionManager = scope.get(),
            contactsRepository = scope.get(),
            contactsManager = scope.get(),
            analyticsUtils = scope.get()
        )
    }
}
