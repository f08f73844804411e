/*
 * Gives Koin a factory that builds a BeamApiRepository around the scope's OkHttpClient.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.connection.BeamApiRepository

import okhttp3.OkHttpClient

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The unqualified OkHttpClient binding must already be declared, or Scope.get throws before the
 * repository is constructed.
 */
@JvmField
val BeamApiRepositoryDefinition: Function2<Scope, DefinitionParameters, BeamApiRepository> = { it, parameterList ->
    BeamApiRepository(
        (it.get<OkHttpClient>(qualifier = null, parameters = null) as OkHttpClient)
    )
}
