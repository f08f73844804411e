/*
 * Registers the app's managers, repositories and helper objects into a Koin module so they can be
 * resolved by type elsewhere. Each definition's get() calls run only when that object is first
 * requested. The order of registration here therefore doesn't decide dependency order. Every type
 * a constructor asks for must still be defined in some loaded module, or the lookup fails at that
 * moment. Three types are factories, giving a fresh instance per lookup; the rest are singles
 * shared for the container's lifetime.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.connection.BeamApiRepository
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.data.settings.Settings_
import com.melmeren.getresponse.managers.AccountManager
import com.melmeren.getresponse.managers.AutofunnelManager
import com.melmeren.getresponse.managers.AutomationManager
import com.melmeren.getresponse.managers.AutorespondersManager
import com.melmeren.getresponse.managers.BlogManager
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.ContactsManager
import com.melmeren.getresponse.managers.DownloadFilesManager
import com.melmeren.getresponse.managers.DownloadManager
import com.melmeren.getresponse.managers.FormsManager
import com.melmeren.getresponse.managers.ImageManager_
import com.melmeren.getresponse.managers.LandingPagesManager
import com.melmeren.getresponse.managers.NewslettersManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.managers.WebinarsManager
import com.melmeren.getresponse.repository.BeamAppRepository
import com.melmeren.getresponse.repository.ChatAppRepository
import com.melmeren.getresponse.repository.ContactsRepository
import com.melmeren.getresponse.repository.DashboardItemsRepository
import com.melmeren.getresponse.repository.EditorParser
import com.melmeren.getresponse.repository.ErrorHandlerRepository
import com.melmeren.getresponse.repository.FilesRepository
import com.melmeren.getresponse.repository.FilesViewStateRepository
import com.melmeren.getresponse.repository.ImportsRepository
import com.melmeren.getresponse.repository.RssNewslettersRepository
import com.melmeren.getresponse.utils.android.ToastUtils
import com.melmeren.getresponse.utils.contacts.ContactsStatsUtils
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import com.melmeren.getresponse.utils.ui.VectorDrawableUtils
import com.melmeren.getresponse.views.NumberFormatter

import okhttp3.OkHttpClient

import org.koin.core.module.Module

/**
 * Implemented as a function of Module so the caller chooses which module receives these
 * definitions; each invocation adds the whole set to the module passed in.
 */
internal object GrModuleRepositories : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Factory definitions build a new object on every lookup, so callers never share an
        // instance of these types.
        module.factory { ImageManager_(get()) }

        module.factory { FilesRepository(get(), get(), get()) }
        module.factory { ImportsRepository(get()) }
        // Single definitions from here on are created once, on first request, and the same
        // instance is handed to every later caller, so any state they keep is shared across the
        // app within this Koin container.
        module.single { AccountManager(get(), get(), get(), get()) }
        module.single { FilesViewStateRepository() }
        module.single { DataContainer(get(), get(), get()) }
        module.single { Connection() }
        module.single { AutofunnelManager(get(), get(), get()) }
        module.single { CampaignsManager(get(), get(), get(), get()) }
        module.single { AutomationManager(get(), get(), get(), get()) }
        module.single { AutorespondersManager(get(), get(), get(), get()) }
        module.single { ContactsStatsUtils(get()) }
        module.single { NewslettersManager(get(), get(), get(), get()) }
        module.single { DownloadManager(get(), get(), get(), get(), get()) }
        module.single { PermissionManager(get(), get(), get()) }

        module.single { AnalyticsUtils(get(), get()) }
        module.single { ToastUtils(get()) }
        module.single { BlogManager(get(), get(), get(), get(), get()) }
        module.single { LandingPagesManager(get(), get(), get(), get()) }
        module.single { FormsManager(get(), get(), get(), get()) }
        module.single { ContactsManager(get(), get(), get(), get(), get()) }
        module.single { WebinarsManager(get(), get(), get(), get()) }
        module.single { VectorDrawableUtils(get(), get()) }
        module.single { NumberFormatter(get()) }

        module.single { DashboardItemsRepository(get(), get()) }
        module.single { ContactsRepository(get(), get(), get(), get()) }
        module.single { BeamApiRepository(get(), get(), get(), get(), get(), get()) }
        module.single { BeamAppRepository(get(), get(), get(), get()) }
        module.single { ChatAppRepository(get(), get()) }
        module.single { DownloadFilesManager(get(), get()) }

        // The explicit type argument binds this definition under OkHttpClient itself. The builder
        // is used with no customisation, so the client keeps the library's default timeouts and
        // has no interceptors.
        module.single<OkHttpClient> {
            OkHttpClient.Builder().build()
        }
        module.single { Settings_(get()) }
        module.single { ErrorHandlerRepository(get(), get(), get()) }
        module.single { RssNewslettersRepository(get(), get(), get()) }
        module.single { EditorParser(get()) }
    }

}
