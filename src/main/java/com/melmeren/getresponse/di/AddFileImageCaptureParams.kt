/*
 * Hands Koin parameters made from the held activity by toParameters, for the image capture lookup.
 */
package com.melmeren.getresponse.di

import android.app.Activity

import org.koin.core.parameter.DefinitionParameters

internal class AddFileImageCaptureParams(private val activity: Activity) : Function0<DefinitionParameters> {

    override fun invoke(): DefinitionParameters = activity.toParameters()

}
