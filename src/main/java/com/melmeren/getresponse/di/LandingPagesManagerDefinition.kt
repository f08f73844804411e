/*
 * Gives Koin a factory that obtains LandingPagesManager through LandingPagesManager_.getInstance_
 * with the scope's Context.
 */
package com.melmeren.getresponse.di

import android.content.Context

import com.melmeren.getresponse.managers.LandingPagesManager
import com.melmeren.getresponse.managers.LandingPagesManager_

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Only the unqualified Context binding is looked up; if it is absent, Scope.get throws and no
 * manager is obtained.
 */
@JvmField
val LandingPagesManagerDefinition: Function2<Scope, DefinitionParameters, LandingPagesManager> = { it, parameterList ->
    LandingPagesManager_.getInstance_(
        (it.get<Context>(qualifier = null, parameters = null) as Context)
    ) as LandingPagesManager
}
