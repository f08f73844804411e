/*
 * Creates a BlogPresenter from the Activity passed as the first definition parameter. Two
 * constructor arguments are tied to that activity: the first gets it through BlogNavigationParams
 * and the second through BlogRepositoryParams. The remaining three come from the scope by type.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.ui.blog.BlogContract
import com.melmeren.getresponse.ui.blog.BlogPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BlogPresenterFactory : (Scope, DefinitionParameters) -> BlogContract.Presenter {
    override fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters
    ): BlogContract.Presenter {

        // An absent or non-Activity first parameter makes this throw before anything is resolved.
        val activity = definitionParameters.component1<Activity>()

        return BlogPresenter(
            scope.get(
                parameters = BlogNavigationParams(
                    activity
                )
            ),
            scope.get(
                parameters = BlogRepositoryParams(
                    activity
                )
            ),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
