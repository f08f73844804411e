/*
 * Builds a SelectedForSendContactListPresenter for Koin from the Activity given as the first
 * definition parameter. That activity reaches only the first constructor argument, through
 * SelectedForSendContactListPresenterParams. The four others are resolved from the scope by their
 * declared types.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.ui.contacts.lists.selectedForSend.SelectedForSendContactListPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SelectedForSendContactListPresenterFactory :
    (Scope, DefinitionParameters) -> SelectedForSendContactListPresenter {
    override fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters
    ): SelectedForSendContactListPresenter {

        // Throws if index zero is absent or is not an Activity, before any dependency lookup.
        val activity = definitionParameters.component1<Activity>()

        return SelectedForSendContactListPresenter(
            scope.get(
                parameters = SelectedForSendContactListPresenterParams(
                    activity
                )
            ),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

}
