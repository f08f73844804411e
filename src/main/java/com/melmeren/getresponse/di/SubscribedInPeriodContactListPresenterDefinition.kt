/*
 * Builds the subscribed-in-period contact list presenter for Koin: the Activity from the first
 * definition parameter is forwarded to GrNavigation through
 * SubscribedInPeriodContactListPresenterParameters, and the campaigns manager, data container,
 * permission manager, contacts repository and analytics are resolved from the same scope.
 */
package com.melmeren.getresponse.di

import android.app.Activity

import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.repository.ContactsRepository
import com.melmeren.getresponse.ui.contacts.lists.subscribedInPeriod.SubscribedInPeriodContactListPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SubscribedInPeriodContactListPresenterDefinition : Function2<Scope, DefinitionParameters, SubscribedInPeriodContactListPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SubscribedInPeriodContactListPresenter {
        // Koin throws here if no parameter was passed or the first one is not an Activity.
        val activity: Activity = parameters.component1()
        // Arguments are positional; the campaigns manager sits second, ahead of the data
        // container, matching this presenter's constructor.
        return SubscribedInPeriodContactListPresenter(
                scope.get<GrNavigation>(parameters = SubscribedInPeriodContactListPresenterParameters(activity)),
                scope.get<CampaignsManager>(),
                scope.get<DataContainer>(),
                scope.get<PermissionManager>(),
                scope.get<ContactsRepository>(),
                scope.get<AnalyticsUtils>()
        )
    }
}
