/*
 * Gives Koin a factory that builds BeamAppRepository from two dependencies taken from the same
 * scope.
 */
package com.melmeren.getresponse.di

import android.content.Context

import com.melmeren.getresponse.repository.BeamAppRepository
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The Context is resolved before AnalyticsUtils, so a missing Context binding fails first; both
 * lookups use the default unqualified definitions.
 */
@JvmField
val BeamAppRepositoryDefinition: Function2<Scope, DefinitionParameters, BeamAppRepository> = { it, parameterList ->
    BeamAppRepository(
        (it.get<Context>(qualifier = null, parameters = null) as Context),
        (it.get<AnalyticsUtils>(qualifier = null, parameters = null) as AnalyticsUtils)
    )
}
