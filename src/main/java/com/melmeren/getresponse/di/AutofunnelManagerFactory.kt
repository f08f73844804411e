package com.melmeren.getresponse.di

import android.content.Context
import com.melmeren.getresponse.managers.AutofunnelManager
import com.melmeren.getresponse.managers.AutofunnelManager_
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AutofunnelManagerFactory : Function2<Scope, DefinitionParameters, AutofunnelManager> {
    /**
     * Built through AutofunnelManager_.getInstance_ from the scope's Context; the definition
     * parameters are not used.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AutofunnelManager = AutofunnelManager_.getInstance_(scope.get(Context::class, null, null))
}
