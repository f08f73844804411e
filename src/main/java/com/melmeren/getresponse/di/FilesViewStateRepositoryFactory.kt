/*
 * Koin definition that constructs a FilesViewStateRepository from the Settings_ and DataContainer
 * held by the scope.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.data.settings.Settings_
import com.melmeren.getresponse.repository.FilesViewStateRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FilesViewStateRepositoryFactory : Function2<Scope, DefinitionParameters, FilesViewStateRepository> {
    /**
     * Settings_ is requested by its concrete class, so the scope must hold a Settings_ definition,
     * the type that SettingsFactory produces; parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FilesViewStateRepository = FilesViewStateRepository(
            scope.get(Settings_::class, null, null),
            scope.get(DataContainer::class, null, null)
    )
}
