package com.melmeren.getresponse.di

import android.app.Activity

import org.koin.core.parameter.DefinitionParameters

/**
 * Can be passed wherever Koin expects a parameters lambda for this activity.
 */
internal class ActivityParameters(private val activity: Activity) : () -> DefinitionParameters {

    override operator fun invoke(): DefinitionParameters {
        return toParameters(activity)
    }

}
