/*
 * Opens the Beam app when the package manager reports it installed and otherwise opens its Google
 * Play page. Either way it logs a UI_PRESSED analytics event for the given screen, labelled
 * "openBeam" or "downloadBeam". isBeamInstalled is evaluated again on each read, so openOrInstall
 * acts on the install state at the moment it is called.
 */
package com.melmeren.getresponse.repository

import android.content.Context

import com.melmeren.getresponse.extensions.isPackageInstalled
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

class BeamAppRepository(
    context: Context,
    private val analyticsUtils: AnalyticsUtils
) {

    private val packageManager = context.packageManager

    val isBeamInstalled: Boolean
        get() = packageManager.isPackageInstalled(BEAM_PACKAGE)

    fun openOrInstall(screenName: String, navigation: GrNavigation, autofunnelId: String? = null) {
        if (isBeamInstalled) {
            analyticsUtils.sendEvent(
                screenName,
                GACategory.UI_ACTION,
                GAAction.UI_PRESSED,
                "openBeam"
            )

            if (autofunnelId == null) {
                navigation.openApp(BEAM_PACKAGE)
            } else {
                navigation.openDeepLink("getbeam://link?autofunnelId=$autofunnelId")
            }
        } else {
            navigation.openAppOnGooglePlay(BEAM_PACKAGE)
            analyticsUtils.sendEvent(
                screenName,
                GACategory.UI_ACTION,
                GAAction.UI_PRESSED,
                "downloadBeam"
            )
        }
    }

    companion object {
        private const val BEAM_PACKAGE = "com.getresponse.beam"
    }
}
