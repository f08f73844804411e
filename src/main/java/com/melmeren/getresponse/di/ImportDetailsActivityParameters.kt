/*
 * Wraps an Activity and hands it to Koin as definition parameters on each invoke.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import org.koin.core.parameter.DefinitionParameters

internal class ImportDetailsActivityParameters(private val activity: Activity) : Function0<DefinitionParameters> {
    override fun invoke() = activity.toParameters()
}
