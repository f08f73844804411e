/*
 * Gives Koin a factory that builds ContactsRepository from a Connection and a CampaignsManager.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.repository.ContactsRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Connection is resolved first, then CampaignsManager, and both come from the same scope, so both
 * must be registered there under no qualifier.
 */
@JvmField
val ContactsRepositoryDefinition: Function2<Scope, DefinitionParameters, ContactsRepository> = { it, parameterList ->
    ContactsRepository(
        (it.get<Connection>(qualifier = null, parameters = null) as Connection),
        (it.get<CampaignsManager>(qualifier = null, parameters = null) as CampaignsManager)
    )
}
