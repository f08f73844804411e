/*
 * Koin factory that builds the add-file presenter; the caller's first parameter must be the
 * Activity.
 */
package com.melmeren.getresponse.di

import android.app.Activity

import com.melmeren.getresponse.repository.ImageCaptureRepository
import com.melmeren.getresponse.ui.files.addFile.AddFileContract
import com.melmeren.getresponse.ui.files.addFile.AddFilePresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddFilePresenterFactory : Function2<Scope, DefinitionParameters, AddFileContract.Presenter> {

    @Suppress("RemoveExplicitTypeArguments")
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AddFileContract.Presenter {
        // This one activity feeds both parameter suppliers below.
        val activity = parameters.component1<Activity>()

        // The first two dependencies are resolved with suppliers that wrap the activity, and the
        // last two come from the scope alone, matched by constructor parameter type.
        return AddFilePresenter(
                scope.get(parameters = AddFileActivityParams(activity)),
                scope.get<ImageCaptureRepository>(parameters = AddFileImageCaptureParams(activity)),
                scope.get(),
                scope.get()
        )
    }

}
