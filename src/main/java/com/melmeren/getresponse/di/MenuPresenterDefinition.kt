/*
 * Builds the menu presenter for Koin, resolving its seven constructor arguments from the scope by
 * inferred type.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.ui.menu.MenuContract
import com.melmeren.getresponse.ui.menu.MenuPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MenuPresenterDefinition : Function2<Scope,
    DefinitionParameters,
    MenuContract.Presenter> {
  override fun invoke(scope: Scope,
      parameters: DefinitionParameters): MenuContract.Presenter = MenuPresenter(
      scope.get(qualifier = null, parameters = ActivityParametersProvider(parameters.component1())),
      scope.get(),
      scope.get(),
      scope.get(),
      scope.get(),
      scope.get(),
      scope.get()
  )
}
