/*
 * Builds the files presenter for Koin from eight dependencies. Only navigation receives the
 * caller's Activity; the Context, repositories, download manager, toast helper, analytics and
 * settings are all resolved from the scope without parameters.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import android.content.Context
import com.melmeren.getresponse.data.settings.Settings_
import com.melmeren.getresponse.managers.DownloadFilesManager
import com.melmeren.getresponse.repository.FilesRepository
import com.melmeren.getresponse.repository.FilesViewStateRepository
import com.melmeren.getresponse.ui.files.FilesContract
import com.melmeren.getresponse.ui.files.FilesPresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.android.ToastUtils
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FilesDefinition : Function2<Scope, DefinitionParameters, FilesContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FilesContract.Presenter {
        // The Activity must be the first definition parameter; a missing one makes this lookup
        // fail.
        val activity = parameters.component1<Activity>()

        // The Context comes from the scope's own Context definition, not from the Activity
        // parameter read above.
        return FilesPresenter(
            scope.get<GrNavigation>(parameters = FilesActivityParameters(activity)),
            scope.get<Context>(),
            scope.get<FilesRepository>(),
            scope.get<FilesViewStateRepository>(),
            scope.get<DownloadFilesManager>(),
            scope.get<ToastUtils>(),
            scope.get<AnalyticsUtils>(),
            scope.get<Settings_>()
        )
    }
}
