/*
 * Hands the activity's toParameters() result to Koin when the dependency it is attached to gets
 * resolved.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import org.koin.core.parameter.DefinitionParameters

internal class BlogRepositoryParams(
    private val activity: Activity
) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters {
        return activity.toParameters()
    }
}
