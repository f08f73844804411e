/*
 * Koin definition that builds an ImportsRepository around the Connection resolved from the scope.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.repository.ImportsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ImportsRepositoryFactory : Function2<Scope, DefinitionParameters, ImportsRepository> {
    /**
     * Only the Connection is injected; definition parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ImportsRepository = ImportsRepository(
            scope.get(Connection::class, null, null)
    )
}
