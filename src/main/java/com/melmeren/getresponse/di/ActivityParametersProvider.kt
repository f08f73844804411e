package com.melmeren.getresponse.di

import android.app.Activity
import org.koin.core.parameter.DefinitionParameters

/** Hands the activity on as Koin definition parameters, e.g. when resolving [com.melmeren.getresponse.ui.navigation.GrNavigation]. */
internal class ActivityParametersProvider(
  private val activity: Activity
) : () -> DefinitionParameters {
  /**
   * Builds new parameters from the same held activity each time Koin invokes this.
   */
  override fun invoke(): DefinitionParameters = activity.toParameters()
}
