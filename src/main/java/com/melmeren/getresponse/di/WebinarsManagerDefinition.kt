/*
 * Gives Koin a factory that obtains WebinarsManager through WebinarsManager_.getInstance_ with the
 * scope's Context.
 */
package com.melmeren.getresponse.di

import android.content.Context

import com.melmeren.getresponse.managers.WebinarsManager
import com.melmeren.getresponse.managers.WebinarsManager_

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The Context lookup uses no qualifier or parameters, so the default Context definition must be
 * registered in the resolving scope.
 */
@JvmField
val WebinarsManagerDefinition: Function2<Scope, DefinitionParameters, WebinarsManager> = { it, parameterList ->
    WebinarsManager_.getInstance_(
        (it.get<Context>(qualifier = null, parameters = null) as Context)
    ) as WebinarsManager
}
