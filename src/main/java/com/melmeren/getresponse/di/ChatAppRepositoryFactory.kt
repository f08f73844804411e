package com.melmeren.getresponse.di

import android.content.Context
import com.melmeren.getresponse.repository.ChatAppRepository
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for ChatAppRepository; the definition parameters are ignored, and every
 * dependency comes from the scope.
 */
internal object ChatAppRepositoryFactory : Function2<Scope, DefinitionParameters, ChatAppRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChatAppRepository = ChatAppRepository(
            scope.get(Context::class, null, null),
            scope.get(AnalyticsUtils::class, null, null)
    )
}
