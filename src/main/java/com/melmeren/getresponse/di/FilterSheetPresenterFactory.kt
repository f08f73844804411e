/*
 * Koin factory for the filter sheet presenter; both constructor arguments come from the scope by
 * type.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.ui.filterBottomSheet.FilterSheetContract
import com.melmeren.getresponse.ui.filterBottomSheet.FilterSheetPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FilterSheetPresenterFactory : Function2<Scope, DefinitionParameters, FilterSheetContract.Presenter> {
    /**
     * The passed parameters are not read, so no activity is required.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): FilterSheetContract.Presenter = FilterSheetPresenter(scope.get(), scope.get())
}
