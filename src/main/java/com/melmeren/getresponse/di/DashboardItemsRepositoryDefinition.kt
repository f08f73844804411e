/*
 * Gives Koin a factory that builds DashboardItemsRepository directly from the scope's Context.
 */
package com.melmeren.getresponse.di

import android.content.Context

import com.melmeren.getresponse.repository.DashboardItemsRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The constructor takes its Context straight from Scope.get, which throws if no unqualified
 * Context is declared.
 */
@JvmField
val DashboardItemsRepositoryDefinition: Function2<Scope, DefinitionParameters, DashboardItemsRepository> = { it, parameterList ->
    DashboardItemsRepository(
        (it.get<Context>(qualifier = null, parameters = null) as Context)
    )
}
