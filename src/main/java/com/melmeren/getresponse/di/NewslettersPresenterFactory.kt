/*
 * Koin factory for the newsletters presenter, built from a passed Activity and view.
 */
package com.melmeren.getresponse.di

import android.app.Activity

import com.melmeren.getresponse.ui.newsletters.NewslettersContract
import com.melmeren.getresponse.ui.newsletters.NewslettersPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NewslettersPresenterFactory : Function2<Scope, DefinitionParameters, NewslettersContract.Presenter> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): NewslettersContract.Presenter {
        // The activity must be passed first and the view second.
        val (activity: Activity, view: NewslettersContract.View) = parameters

        // The view goes in as given, and the other six arguments resolve from the scope.
        return NewslettersPresenter(
                scope.get(parameters = NewslettersActivityParams(activity)),
                view,
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
