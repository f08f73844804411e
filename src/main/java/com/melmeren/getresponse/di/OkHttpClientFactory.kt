/*
 * Koin definition that returns a fresh OkHttpClient with default settings on every invocation.
 */
package com.melmeren.getresponse.di

import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OkHttpClientFactory : Function2<Scope, DefinitionParameters, OkHttpClient> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OkHttpClient = OkHttpClient()
}
