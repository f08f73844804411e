/*
 * Koin factory for the RSS newsletters presenter; the caller's first parameter must be the
 * Activity.
 */
package com.melmeren.getresponse.di

import android.app.Activity

import com.melmeren.getresponse.ui.rssNewsletters.RssNewslettersContract
import com.melmeren.getresponse.ui.rssNewsletters.RssNewslettersPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RssNewslettersPresenterFactory : Function2<Scope, DefinitionParameters, RssNewslettersContract.Presenter> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): RssNewslettersContract.Presenter {
        val activity = parameters.component1<Activity>()

        // Only the first dependency is resolved with parameters that wrap the activity; the
        // remaining four come from the scope by constructor type.
        return RssNewslettersPresenter(
                scope.get(parameters = RssActivityParams(activity)),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
