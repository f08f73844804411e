/*
 * Builds the choose-message presenter for Koin, resolving each of its eight constructor arguments
 * from the scope by inferred type.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.ui.choose_message.ChooseMessageContract
import com.melmeren.getresponse.ui.choose_message.ChooseMessagePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChooseMessagePresenterDefinition :
  Function2<Scope,
      DefinitionParameters,
      ChooseMessageContract.Presenter> {
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): ChooseMessageContract.Presenter =
    ChooseMessagePresenter(
        scope.get(),
        scope.get(),
        scope.get(qualifier = null, parameters = ActivityParametersProvider(parameters.component1())),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
