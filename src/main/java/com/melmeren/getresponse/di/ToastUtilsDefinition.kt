/*
 * Gives Koin a factory that obtains ToastUtils through ToastUtils_.getInstance_ with the scope's
 * Context.
 */
package com.melmeren.getresponse.di

import android.content.Context

import com.melmeren.getresponse.utils.android.ToastUtils
import com.melmeren.getresponse.utils.android.ToastUtils_

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The Context comes from the scope's default binding, with no qualifier and no parameters passed
 * on to that lookup.
 */
@JvmField
val ToastUtilsDefinition: Function2<Scope, DefinitionParameters, ToastUtils> = { it, parameterList ->
    ToastUtils_.getInstance_(
        (it.get<Context>(qualifier = null, parameters = null) as Context)
    ) as ToastUtils
}
