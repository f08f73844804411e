package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.activities.MainActivity
import com.melmeren.getresponse.managers.AutomationManager
import com.melmeren.getresponse.managers.AutomationManager_
import com.melmeren.getresponse.managers.AutorespondersManager
import com.melmeren.getresponse.managers.AutorespondersManager_
import com.melmeren.getresponse.managers.DownloadManager
import com.melmeren.getresponse.managers.DownloadManager_
import com.melmeren.getresponse.managers.ImageManager_
import com.melmeren.getresponse.managers.NewslettersManager
import com.melmeren.getresponse.managers.NewslettersManager_
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.managers.PermissionManager_
import com.melmeren.getresponse.repository.CustomTabsRepository
import com.melmeren.getresponse.repository.ImageCaptureRepository
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.contacts.ContactsStatsUtils
import com.melmeren.getresponse.utils.contacts.ContactsStatsUtils_
import com.melmeren.getresponse.utils.ui.ToolbarDropdownFactory
import org.koin.dsl.module

object GrModule {

    val ui = module {
    }

    // Definitions that need the current activity passed in as a parameter
    val activityAwareModules = module {
        // The caller must pass a MainActivity as the parameter, and it fills both activity
        // arguments. Every factory here builds a new instance on each request.
        factory { (activity: MainActivity) -> GrNavigation(activity, activity, get()) }
        factory { (a: Activity) -> CustomTabsRepository(a, get())}
        factory { (a: Activity) -> ImageCaptureRepository(a) }
        factory { (a: Activity) -> ToolbarDropdownFactory(a, get(), get())}
    }

    val repositories = module {
        // With no cast, this is registered under ImageManager_ and resolves only when that exact
        // type is requested.
        factory { ImageManager_.getInstance_(get()) }
        // The cast registers this definition under AutomationManager instead of the generated
        // subclass, so requests for the base type resolve. The casts below do the same.
        factory { AutomationManager_.getInstance_(get()) as AutomationManager }
        factory { AutorespondersManager_.getInstance_(get()) as AutorespondersManager }
        factory { ContactsStatsUtils_.getInstance_(get()) as ContactsStatsUtils }
        factory { NewslettersManager_.getInstance_(get()) as NewslettersManager }
        factory { DownloadManager_.getInstance_(get()) as DownloadManager }
        factory { PermissionManager_.getInstance_(get()) as PermissionManager }
    }
}
