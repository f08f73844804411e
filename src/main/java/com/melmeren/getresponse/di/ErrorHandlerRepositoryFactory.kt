package com.melmeren.getresponse.di

import android.content.Context
import com.melmeren.getresponse.repository.ErrorHandlerRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ErrorHandlerRepositoryFactory : Function2<Scope, DefinitionParameters, ErrorHandlerRepository> {
    /**
     * Needs only Context; the null arguments mean no qualifier and no parameters for lookup.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): ErrorHandlerRepository = ErrorHandlerRepository(
            p1.get(Context::class, null, null)
    )
}
