/*
 * Gives Koin a factory that obtains VectorDrawableUtils through VectorDrawableUtils_.getInstance_
 * with the scope's Context.
 */
package com.melmeren.getresponse.di

import android.content.Context

import com.melmeren.getresponse.utils.ui.VectorDrawableUtils
import com.melmeren.getresponse.utils.ui.VectorDrawableUtils_

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each call resolves Context from the scope without a qualifier and casts what getInstance_
 * returns to VectorDrawableUtils.
 */
@JvmField
val VectorDrawableUtilsDefinition: Function2<Scope, DefinitionParameters, VectorDrawableUtils> = { it, parameterList ->
    VectorDrawableUtils_.getInstance_(
        (it.get<Context>(qualifier = null, parameters = null) as Context)
    ) as VectorDrawableUtils
}
