/*
 * Sets up app-wide services when the process starts and reacts to process-level events. onCreate
 * runs a fixed sequence: crash reporting, Joda time setup, Koin dependency injection, warming of
 * persisted lists and world map data, then registration of RxPaparazzo with a file provider path.
 * The protected lateinit fields are shared by the later callbacks. Subclasses can override
 * initTimeUtils and prefetchData to change startup.
 */
package com.melmeren.getresponse

import android.content.res.Configuration
import androidx.multidex.MultiDexApplication
import com.github.kubatatami.judonetworking.utils.ReflectionCache
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melmeren.getresponse.connection.BlogConnection
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.di.GrModule
import com.melmeren.getresponse.managers.BlogManager
import com.melmeren.getresponse.models.lists.AutofunnelPinList
import com.melmeren.getresponse.models.lists.AutoresponderPinList
import com.melmeren.getresponse.models.lists.DomainList
import com.melmeren.getresponse.models.lists.LandingPagePinList
import com.melmeren.getresponse.utils.PersistUtils
import com.melmeren.getresponse.utils.data.DateTimeUtils
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import com.melmeren.getresponse.views.stats.WorldMapView
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import net.danlew.android.joda.JodaTimeAndroid
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.logger.EmptyLogger

open class GrApp : MultiDexApplication() {

    var isTest: Boolean = false
    /**
     * These are read by initTimeUtils, onConfigurationChanged and onLowMemory; reading one before
     * it is assigned throws UninitializedPropertyAccessException.
     */
    protected lateinit var connection: Connection
    protected lateinit var blogConnection: BlogConnection
    protected lateinit var blogManager: BlogManager
    protected lateinit var dateTimeUtils: DateTimeUtils
    protected lateinit var analyticsUtils: AnalyticsUtils

    override fun onCreate() {
        super.onCreate()
        initTimber()
        initStrict()
        initFabric()
        initTimeUtils()
        initKoin()

        prefetchData()

        RxPaparazzo
            .register(this)
            .withFileProviderPath(GETRESPONSE_IMAGES_FILE_PROVIDER_PATH)
    }

    fun initTimber() {
    }

    private fun initKoin() {
        // This runs after initTimeUtils, so the Koin graph does not exist during that step. The
        // no-op logger keeps Koin output out of the logs.
        startKoin {
            logger(EmptyLogger())
            androidContext(this@GrApp)
            modules(listOf(GrModule.repositories, GrModule.activityAwareModules, GrModule.ui))
        }
    }

    protected open fun initTimeUtils() {
        // JodaTimeAndroid.init goes first so that Joda time zone data is ready before
        // dateTimeUtils.init runs.
        JodaTimeAndroid.init(this)
        dateTimeUtils.init()
    }

    private fun initStrict() {
    }

    private fun initFabric() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    /**
     * Loads the three pin list types and DomainList through PersistUtils ahead of first use, and
     * loads the world map.
     */
    protected open fun prefetchData() {
        PersistUtils.prefetch(this, AutofunnelPinList::class.java)
        PersistUtils.prefetch(this, AutoresponderPinList::class.java)
        PersistUtils.prefetch(this, LandingPagePinList::class.java)
        PersistUtils.prefetch(this, DomainList::class.java)
        WorldMapView.loadMap()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change triggers a blog refresh. The empty error handler discards
        // failures rather than letting RxJava raise OnErrorNotImplementedException. The returned
        // Disposable is not kept.
        blogManager.refreshData()
            .subscribe({ }, { })
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Drops the in-memory caches of both connections and the judonetworking reflection cache.
        blogConnection.clearAllMemoryCache()
        connection.clearAllMemoryCache()
        ReflectionCache.clearCache()
    }

    companion object {
        /**
         * Sub-path passed to RxPaparazzo's withFileProviderPath.
         */
        const val GETRESPONSE_IMAGES_FILE_PROVIDER_PATH = "GetResponse/"
    }
}
