/*
 * Koin definition that constructs a DownloadFilesManager from two scope lookups: the Context and
 * the OkHttpClient.
 */
package com.melmeren.getresponse.di

import android.content.Context
import com.melmeren.getresponse.managers.DownloadFilesManager
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DownloadFilesManagerFactory : Function2<Scope, DefinitionParameters, DownloadFilesManager> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DownloadFilesManager {
        // The client is taken from the scope rather than built here, and the definition parameters
        // are ignored.
        return DownloadFilesManager(
                scope.get(Context::class, null, null),
                scope.get(OkHttpClient::class, null, null)
        )
    }
}
