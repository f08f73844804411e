package com.melmeren.getresponse.di

import android.app.Activity
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

/**
 * Wraps the Activity as the single positional parameter for Koin definitions.
 */
internal fun Activity.toParameters(): DefinitionParameters = parametersOf(this)
