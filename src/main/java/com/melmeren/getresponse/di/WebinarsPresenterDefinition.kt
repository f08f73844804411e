/*
 * Builds the webinars presenter for Koin, resolving six constructor arguments from the scope by
 * inferred type.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.ui.webinars.WebinarsContract
import com.melmeren.getresponse.ui.webinars.WebinarsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WebinarsPresenterDefinition : Function2<Scope,
    DefinitionParameters,
    WebinarsContract.Presenter> {

  override fun invoke(scope: Scope, parameters: DefinitionParameters): WebinarsContract.Presenter = WebinarsPresenter(
      scope.get(qualifier = null, parameters = ActivityParametersProvider(parameters.component1())),
      scope.get(),
      scope.get(),
      scope.get(),
      scope.get(),
      scope.get()
  )
}
