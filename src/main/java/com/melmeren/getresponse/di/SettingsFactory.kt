/*
 * Koin definition that constructs Settings_ directly from the scope's Context;
 * FilesViewStateRepositoryFactory asks the scope for this type.
 */
package com.melmeren.getresponse.di

import android.content.Context
import com.melmeren.getresponse.data.settings.Settings_
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsFactory : Function2<Scope, DefinitionParameters, Settings_> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Settings_ = Settings_(scope.get(Context::class, null, null))
}
