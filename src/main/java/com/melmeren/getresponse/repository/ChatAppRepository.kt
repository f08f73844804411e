/*
 * Opens the Chat app when the package manager reports it installed and otherwise opens its Google
 * Play page. It sends a UI_PRESSED analytics event for the given screen in both branches, labelled
 * "openChat" or "downloadChat". The install check runs again on each read of isChatInstalled.
 */
package com.melmeren.getresponse.repository

import android.content.Context

import com.melmeren.getresponse.extensions.isPackageInstalled
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

class ChatAppRepository(context: Context, private val analyticsUtils: AnalyticsUtils) {

    private val packageManager = context.packageManager

    val isChatInstalled: Boolean
        get() = packageManager.isPackageInstalled(CHAT_PACKAGE)

    fun openOrInstall(screenName: String, navigation: GrNavigation) {
        if (isChatInstalled) {
            analyticsUtils.sendEvent(
                screenName,
                GACategory.UI_ACTION,
                GAAction.UI_PRESSED,
                "openChat"
            )


            navigation.openApp(CHAT_PACKAGE)

        } else {
            // When the app is not installed, the store page is opened first and the event is sent
            // after it, which is the reverse of the installed branch.
            navigation.openAppOnGooglePlay(CHAT_PACKAGE)
            analyticsUtils.sendEvent(
                screenName,
                GACategory.UI_ACTION,
                GAAction.UI_PRESSED,
                "downloadChat"
            )
        }
    }

    companion object {
        private const val CHAT_PACKAGE = "com.getresponse.chat"
    }
}
