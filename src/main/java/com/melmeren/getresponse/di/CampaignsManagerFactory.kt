/*
 * Koin definition producing a CampaignsManager through CampaignsManager_.getInstance_, fed with
 * the Context resolved from the scope.
 */
package com.melmeren.getresponse.di

import android.content.Context
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.CampaignsManager_
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CampaignsManagerFactory : Function2<Scope, DefinitionParameters, CampaignsManager> {
    /**
     * Koin throws here if the scope cannot supply a Context; the parameters go unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CampaignsManager = CampaignsManager_.getInstance_(
            scope.get(Context::class, null, null)
    )
}
