/*
 * Koin definition that constructs an RssNewslettersRepository from the Connection and
 * DataContainer resolved from the scope.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.repository.RssNewslettersRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RssNewslettersRepositoryFactory : Function2<Scope, DefinitionParameters, RssNewslettersRepository> {
    /**
     * Both dependencies are resolved by type with no qualifier, and the definition parameters are
     * ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RssNewslettersRepository = RssNewslettersRepository(
            scope.get(Connection::class, null, null),
            scope.get(DataContainer::class, null, null)
    )
}
