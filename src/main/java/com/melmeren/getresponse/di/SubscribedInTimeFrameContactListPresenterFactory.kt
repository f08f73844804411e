/*
 * Builds a SubscribedInTimeFrameContactListPresenter from the Activity passed as the first
 * definition parameter. The first constructor argument is resolved with that activity through
 * SubscribedInTimeFrameContactListPresenterParams. The remaining six are fetched from the same
 * scope by type, evaluated left to right.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.ui.contacts.lists.subscribedInTimeFrame.SubscribedInTimeFrameContactListPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SubscribedInTimeFrameContactListPresenterFactory :
    (Scope, DefinitionParameters) -> SubscribedInTimeFrameContactListPresenter {
    override fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters
    ): SubscribedInTimeFrameContactListPresenter {

        // The first parameter must be an Activity; otherwise this call throws before any
        // dependency is resolved.
        val activity = definitionParameters.component1<Activity>()

        return SubscribedInTimeFrameContactListPresenter(
            scope.get(
                parameters = SubscribedInTimeFrameContactListPresenterParams(
                    activity
                )
            ),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

}
