/*
 * Gives Koin a factory that builds AnalyticsUtils from the Context held in the resolving scope.
 */
package com.melmeren.getresponse.di

import android.content.Context

import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@JvmField
val AnalyticsUtilsDefinition: Function2<Scope, DefinitionParameters, AnalyticsUtils> = { it, parameterList ->
    AnalyticsUtils_.getInstance_(
        (it.get<Context>(qualifier = null, parameters = null) as Context)
    ) as AnalyticsUtils
}
