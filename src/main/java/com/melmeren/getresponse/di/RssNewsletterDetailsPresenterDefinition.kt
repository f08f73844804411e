/*
 * Builds RssNewsletterDetailsPresenter for Koin; the caller's first definition parameter must be
 * the activity, and all four constructor arguments come from the scope by inferred type.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.ui.rssNewsletters.details.RssNewsletterDetailsContract
import com.melmeren.getresponse.ui.rssNewsletters.details.RssNewsletterDetailsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RssNewsletterDetailsPresenterDefinition : Function2<Scope,
    DefinitionParameters,
    RssNewsletterDetailsContract.Presenter> {

  override fun invoke(scope: Scope, parameters: DefinitionParameters): RssNewsletterDetailsContract.Presenter = RssNewsletterDetailsPresenter(
      scope.get(qualifier = null, parameters = ActivityParametersProvider(parameters.component1())),
      scope.get(),
      scope.get(),
      scope.get()
  )
}
