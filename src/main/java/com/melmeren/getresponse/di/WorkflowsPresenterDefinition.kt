/*
 * Builds the workflows presenter for Koin, resolving five constructor arguments from the scope by
 * inferred type, in constructor order.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.ui.automation.WorkflowsContract
import com.melmeren.getresponse.ui.automation.WorkflowsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WorkflowsPresenterDefinition : Function2<Scope,
    DefinitionParameters,
    WorkflowsContract.Presenter> {

  override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkflowsContract.Presenter = WorkflowsPresenter(
      scope.get(qualifier = null, parameters = ActivityParametersProvider(parameters.component1())),
      scope.get(),
      scope.get(),
      scope.get(),
      scope.get()
  )
}
