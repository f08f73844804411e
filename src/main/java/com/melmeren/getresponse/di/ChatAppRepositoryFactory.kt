package com.melmeren.getresponse.di

import android.content.Context
import com.melmeren.getresponse.repository.ChatAppRepository
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for ChatAppRepository; the definition parameters p2 are ignored, and every
 * dependency comes from the scope.
 */
internal object ChatAppRepositoryFactory : Function2<Scope, DefinitionParameters, ChatAppRepository> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): ChatAppRepository = ChatAppRepository(
            p1.get(Context::class, null, null),
            p1.get(AnalyticsUtils::class, null, null)
    )
}
