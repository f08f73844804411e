/*
 * Gives Koin a factory that obtains BlogManager through BlogManager_.getInstance_.
 */
package com.melmeren.getresponse.di

import android.content.Context

import com.melmeren.getresponse.managers.BlogManager
import com.melmeren.getresponse.managers.BlogManager_

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Only the unqualified Context is resolved from the scope; the DefinitionParameters passed in do
 * not affect the result.
 */
@JvmField
val BlogManagerDefinition: Function2<Scope, DefinitionParameters, BlogManager> = { it, parameterList ->
    BlogManager_.getInstance_(
        (it.get<Context>(qualifier = null, parameters = null) as Context)
    ) as BlogManager
}
