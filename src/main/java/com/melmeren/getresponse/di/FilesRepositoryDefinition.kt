/*
 * Gives Koin a factory that builds FilesRepository around the scope's Connection.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.repository.FilesRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The Connection comes from the unqualified binding of the resolving scope; the definition's
 * parameters play no part in building the repository.
 */
@JvmField
val FilesRepositoryDefinition: Function2<Scope, DefinitionParameters, FilesRepository> = { it, parameterList ->
    FilesRepository(
        (it.get<Connection>(qualifier = null, parameters = null) as Connection)
    )
}
