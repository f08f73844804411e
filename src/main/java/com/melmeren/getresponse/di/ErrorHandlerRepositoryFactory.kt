/*
 * Koin definition that constructs an ErrorHandlerRepository directly, passing it the Context
 * resolved from the scope.
 */
package com.melmeren.getresponse.di

import android.content.Context
import com.melmeren.getresponse.repository.ErrorHandlerRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ErrorHandlerRepositoryFactory : Function2<Scope, DefinitionParameters, ErrorHandlerRepository> {
    /**
     * Definition parameters are ignored, and each invocation creates a new instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ErrorHandlerRepository = ErrorHandlerRepository(
            scope.get(Context::class, null, null)
    )
}
