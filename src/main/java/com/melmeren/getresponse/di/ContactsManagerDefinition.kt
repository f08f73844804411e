/*
 * Gives Koin a factory that obtains ContactsManager through ContactsManager_.getInstance_ with the
 * scope's Context.
 */
package com.melmeren.getresponse.di

import android.content.Context

import com.melmeren.getresponse.managers.ContactsManager
import com.melmeren.getresponse.managers.ContactsManager_

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each resolution asks the scope for Context without a qualifier, so a second, qualified Context
 * binding would not be chosen here.
 */
@JvmField
val ContactsManagerDefinition: Function2<Scope, DefinitionParameters, ContactsManager> = { it, parameterList ->
    ContactsManager_.getInstance_(
        (it.get<Context>(qualifier = null, parameters = null) as Context)
    ) as ContactsManager
}
