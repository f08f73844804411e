/*
 * Builds the split-tests presenter for Koin from six scope lookups, typed by the constructor's
 * parameters.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.ui.newsletters.split_tests.SplitTestsContract
import com.melmeren.getresponse.ui.newsletters.split_tests.SplitTestsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SplitTestsPresenterDefinition : Function2<Scope,
    DefinitionParameters,
    SplitTestsContract.Presenter> {

  override fun invoke(scope: Scope, parameters: DefinitionParameters): SplitTestsContract.Presenter = SplitTestsPresenter(
      scope.get(qualifier = null, parameters = ActivityParametersProvider(parameters.component1())),
      scope.get(),
      scope.get(),
      scope.get(),
      scope.get(),
      scope.get()
  )
}
