/*
 * Holds an Activity and, when invoked, yields activity.toParameters() as the parameters for a Koin
 * lookup.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import org.koin.core.parameter.DefinitionParameters

internal class PendingActivityParams(
    private val activity: Activity
) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters {
        return activity.toParameters()
    }
}
