/*
 * Works as a lazy parameter supplier: Koin invokes it while resolving the dependency and receives
 * the captured activity's toParameters() result.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import org.koin.core.parameter.DefinitionParameters

internal class SelectedForSendContactListPresenterParams(
    private val activity: Activity
) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters {
        return activity.toParameters()
    }
}
