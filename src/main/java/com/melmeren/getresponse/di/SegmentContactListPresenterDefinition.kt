/*
 * Builds the segment contact list presenter for Koin: the Activity given as the first definition
 * parameter is forwarded to GrNavigation through SegmentContactListPresenterParameters, while the
 * data container, permission manager, contacts repository and analytics come from the same scope.
 */
package com.melmeren.getresponse.di

import android.app.Activity

import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.repository.ContactsRepository
import com.melmeren.getresponse.ui.contacts.lists.segment.SegmentContactListPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SegmentContactListPresenterDefinition : Function2<Scope, DefinitionParameters, SegmentContactListPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SegmentContactListPresenter {
        // Koin throws here if no parameter was passed or the first one is not an Activity.
        val activity: Activity = parameters.component1()
        // Arguments are positional and must match the presenter constructor order.
        return SegmentContactListPresenter(
                scope.get<GrNavigation>(parameters = SegmentContactListPresenterParameters(activity)),
                scope.get<DataContainer>(),
                scope.get<PermissionManager>(),
                scope.get<ContactsRepository>(),
                scope.get<AnalyticsUtils>()
        )
    }
}
