/*
 * Builds the opened-contacts list presenter for Koin: the Activity given as the first definition
 * parameter is forwarded to GrNavigation through OpenedContactListPresenterParameters, while the
 * data container, permission manager, contacts repository and analytics come from the same scope.
 */
package com.melmeren.getresponse.di

import android.app.Activity

import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.repository.ContactsRepository
import com.melmeren.getresponse.ui.contacts.lists.opened.OpenedContactListPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OpenedContactListPresenterDefinition : Function2<Scope, DefinitionParameters, OpenedContactListPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OpenedContactListPresenter {
        // Koin throws here if no parameter was passed or the first one is not an Activity.
        val activity: Activity = parameters.component1()
        // Arguments are positional and must match the presenter constructor order.
        return OpenedContactListPresenter(
                scope.get<GrNavigation>(parameters = OpenedContactListPresenterParameters(activity)),
                scope.get<DataContainer>(),
                scope.get<PermissionManager>(),
                scope.get<ContactsRepository>(),
                scope.get<AnalyticsUtils>()
        )
    }
}
