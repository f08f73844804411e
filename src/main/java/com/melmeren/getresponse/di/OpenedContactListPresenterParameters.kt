/*
 * Defers turning the Activity into definition parameters until Koin invokes this while resolving
 * GrNavigation.
 */
package com.melmeren.getresponse.di

import android.app.Activity

import org.koin.core.parameter.DefinitionParameters

internal class OpenedContactListPresenterParameters(private val activity: Activity) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters {
        return activity.toParameters()
    }
}
