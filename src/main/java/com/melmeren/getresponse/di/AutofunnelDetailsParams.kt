/*
 * Captures an Activity and hands Koin its toParameters() result when the dependency it is attached
 * to is resolved.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import org.koin.core.parameter.DefinitionParameters

internal class AutofunnelDetailsParams(
    private val activity: Activity
) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters {
        return activity.toParameters()
    }
}
