/*
 * Koin definition that hands the scope's Context to AccountManager_.getInstance_ to produce an
 * AccountManager.
 */
package com.melmeren.getresponse.di

import android.content.Context
import com.melmeren.getresponse.managers.AccountManager
import com.melmeren.getresponse.managers.AccountManager_
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AccountManagerFactory : Function2<Scope, DefinitionParameters, AccountManager> {
    /**
     * Definition parameters go unused; Context is resolved by type alone, with no qualifier.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AccountManager = AccountManager_.getInstance_(
            scope.get(Context::class, null, null)
    )
}
