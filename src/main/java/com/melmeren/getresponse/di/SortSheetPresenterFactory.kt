/*
 * Koin factory for the sort sheet presenter, expecting an Activity as the caller's first
 * parameter.
 */
package com.melmeren.getresponse.di

import android.app.Activity

import com.melmeren.getresponse.ui.sortBottomSheet.SortSheetContract
import com.melmeren.getresponse.ui.sortBottomSheet.SortSheetPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SortSheetPresenterFactory : Function2<Scope, DefinitionParameters, SortSheetContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SortSheetContract.Presenter {
        // The activity parameter is read but not needed by this presenter
        val activity = parameters.component1<Activity>()

        // Both constructor arguments resolve from the scope by type, with no parameters passed.
        return SortSheetPresenter(scope.get(), scope.get())
    }
}
