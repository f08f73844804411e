/*
 * Gives Koin a factory that obtains NumberFormatter through NumberFormatter_.getInstance_ with the
 * scope's Context.
 */
package com.melmeren.getresponse.di

import android.content.Context

import com.melmeren.getresponse.views.NumberFormatter
import com.melmeren.getresponse.views.NumberFormatter_

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@JvmField
val NumberFormatterDefinition: Function2<Scope, DefinitionParameters, NumberFormatter> = { it, parameterList ->
    NumberFormatter_.getInstance_(
        (it.get<Context>(qualifier = null, parameters = null) as Context)
    ) as NumberFormatter
}
