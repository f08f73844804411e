/*
 * Koin definition that obtains the DataContainer from DataContainer_.getInstance_, given the
 * Context resolved from the scope.
 */
package com.melmeren.getresponse.di

import android.content.Context
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.data.DataContainer_
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DataContainerFactory : Function2<Scope, DefinitionParameters, DataContainer> {
    /**
     * The incoming definition parameters are never read.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DataContainer = DataContainer_.getInstance_(
            scope.get(Context::class, null, null)
    )
}
