/*
 * Keeps an Activity and produces Koin definition parameters from it when invoked.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import org.koin.core.parameter.DefinitionParameters

internal class ImportsActivityParameters(private val activity: Activity) : Function0<DefinitionParameters> {
    override fun invoke() = activity.toParameters()
}
