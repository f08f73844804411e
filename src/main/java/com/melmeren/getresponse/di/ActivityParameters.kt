package com.melmeren.getresponse.di

import android.app.Activity

import org.koin.core.parameter.DefinitionParameters

/**
 * General Koin parameter supplier that passes one activity to a lookup needing it.
 * Can be passed wherever Koin expects a parameters lambda for this activity.
 */
internal class ActivityParameters(private val activity: Activity) : () -> DefinitionParameters {

    override fun invoke(): DefinitionParameters {
        // Evaluated only when Koin invokes it during resolution, and again on each invocation.
        return activity.toParameters()
    }

}
