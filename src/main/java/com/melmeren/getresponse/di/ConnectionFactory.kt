/*
 * Koin definition yielding a Connection by passing the scope's Context to
 * Connection_.getInstance_.
 */
package com.melmeren.getresponse.di

import android.content.Context
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.connection.Connection_
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConnectionFactory : Function2<Scope, DefinitionParameters, Connection> {
    /**
     * Only Context is pulled from the scope, looked up by type with a null qualifier and null
     * parameters.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Connection = Connection_.getInstance_(
            scope.get(Context::class, null, null)
    )
}
