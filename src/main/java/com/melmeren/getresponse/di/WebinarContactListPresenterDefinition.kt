/*
 * Builds a WebinarContactListPresenter for Koin from the caller's activity, resolving the rest of
 * its constructor arguments by type.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.ui.contacts.lists.webinars.WebinarContactListPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WebinarContactListPresenterDefinition : Function2<Scope, DefinitionParameters, WebinarContactListPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WebinarContactListPresenter {
        val (activity: Activity) = parameters
        // The GrNavigation factory reads this forwarded activity as a MainActivity, so the
        // presenter can only be built from a MainActivity.
        return WebinarContactListPresenter(
            navigation = scope.get<GrNavigation>(parameters = WebinarContactListPresenterParams(activity)),
            dataContainer = scope.get(),
            permissionManager = scope.get(),
            contactsRepository = scope.get(),
            analyticsUtils = scope.get()
        )
    }
}
