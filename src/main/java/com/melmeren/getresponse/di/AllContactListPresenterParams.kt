/*
 * Supplies Koin's lookup parameters lazily: when invoked, it wraps the held activity as the single
 * parameter.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import org.koin.core.parameter.DefinitionParameters

internal class AllContactListPresenterParams(private val activity: Activity) : Function0<DefinitionParameters> {
    override fun invoke(): DefinitionParameters {
        return activity.toParameters()
    }
}
