/*
 * Gives Koin a factory that obtains FormsManager through FormsManager_.getInstance_.
 */
package com.melmeren.getresponse.di

import android.content.Context

import com.melmeren.getresponse.managers.FormsManager
import com.melmeren.getresponse.managers.FormsManager_

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The scope's unqualified Context is the only input, and the value from getInstance_ is cast to
 * FormsManager before being returned.
 */
@JvmField
val FormsManagerDefinition: Function2<Scope, DefinitionParameters, FormsManager> = { it, parameterList ->
    FormsManager_.getInstance_(
        (it.get<Context>(qualifier = null, parameters = null) as Context)
    ) as FormsManager
}
