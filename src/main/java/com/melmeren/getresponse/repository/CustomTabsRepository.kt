/*
 * Binds to the Chrome custom tabs service as soon as the repository is built. Once connected, it
 * warms the browser up, opens a session and builds a styled intent from that session. Until that
 * intent exists, customTabsAvailable is false and launchUrl does nothing; this covers the time
 * before the connection completes and the case where no session could be created. The connection
 * callback also hints at a link to preload.
 */
package com.melmeren.getresponse.repository

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import com.melmeren.getresponse.R
import com.melmeren.getresponse.data.DataContainer

class CustomTabsRepository(private val context: Context, private val data: DataContainer) {

    private var customTabsClient: CustomTabsClient? = null
    private var customTabsSession: CustomTabsSession? = null
    private var customTabsIntent: CustomTabsIntent? = null

    init {
        prepareCustomTabsWarmup()
    }

    val customTabsAvailable: Boolean
        get() = customTabsIntent != null

    private fun prepareCustomTabsWarmup() {
        // The callback reads and writes the repository's fields, so the client, session and intent
        // are set only after the service actually connects, not when the constructor returns.
        val customTabsServiceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(
                name: ComponentName,
                client: CustomTabsClient
            ) {
                customTabsClient = client
                customTabsClient!!.warmup(0)
                customTabsSession = customTabsClient!!.newSession(null)
                if (customTabsSession != null) {
                    // The intent is built only when newSession returned a session; otherwise it
                    // stays null and launching stays disabled.
                    customTabsIntent =
                        CustomTabsIntent.Builder(customTabsSession)
                            .setToolbarColor(ContextCompat.getColor(this@CustomTabsRepository.context, R.color.actionbar_color))
                            .setShowTitle(true)
                            .enableUrlBarHiding()
                            .build()
                }

                // Pre-load the newest blog post so it opens faster
                if (customTabsSession != null && data.blogObserver.isSet() && !data.blogObserver.get().isEmpty()) {
                    // The isSet and non-empty checks above guarantee that index 0 exists before
                    // its link is read.
                    customTabsSession!!.mayLaunchUrl(Uri.parse(data.blogObserver.get()[0].link), null, null)
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                // Only the client is cleared here, so the session and intent built earlier stay
                // set and customTabsAvailable keeps returning true.
                customTabsClient = null
            }
        }

        CustomTabsClient.bindCustomTabsService(context.applicationContext, CUSTOM_TAB_PACKAGE_NAME, customTabsServiceConnection)
    }

    fun launchUrl(link: Uri) {
        // The safe call makes this a silent no-op while the intent is still null.
        customTabsIntent?.launchUrl(context, link)
    }

    companion object {

        private val CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome"
    }
}
