/*
 * Declares the Koin modules that wire the app: presenters built per request, activity-bound
 * helpers that take the caller's activity as their first parameter, and managers and repositories.
 * Presenter definitions resolve navigation through activityAwareModules by passing the activity
 * on, and take their other dependencies from repositories, so all three modules must be loaded
 * together. Inside each definition lambda, this is the resolving Scope and it holds the caller's
 * parameters, which is why every definition object takes both.
 */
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
import com.melmeren.getresponse.ui.autofunnels.AutofunnelsContract
import com.melmeren.getresponse.ui.autofunnels.details.AutofunnelDetailsContract
import com.melmeren.getresponse.ui.automation.WorkflowsContract
import com.melmeren.getresponse.ui.autoresponders.AutorespondersContract
import com.melmeren.getresponse.ui.blog.BlogContract
import com.melmeren.getresponse.ui.campaigns.CampaignsContract
import com.melmeren.getresponse.ui.campaignsSelect.CampaignsSelectContract
import com.melmeren.getresponse.ui.choose_message.ChooseMessageContract
import com.melmeren.getresponse.ui.contacts.ContactsContract
import com.melmeren.getresponse.ui.contacts.filter.AddFilterContract
import com.melmeren.getresponse.ui.contacts.filter.steps.date.AddFilterDateContract
import com.melmeren.getresponse.ui.contacts.filter.steps.list.AddFilterListContract
import com.melmeren.getresponse.ui.contacts.filter.steps.value.AddFilterValueContract
import com.melmeren.getresponse.ui.contacts.statisticsPeriod.StatisticsPeriodContract
import com.melmeren.getresponse.ui.editor.EditorContract
import com.melmeren.getresponse.ui.files.FilesContract
import com.melmeren.getresponse.ui.files.addFile.AddFileContract
import com.melmeren.getresponse.ui.filterBottomSheet.FilterSheetContract
import com.melmeren.getresponse.ui.forms.FormsContract
import com.melmeren.getresponse.ui.imports.ImportsContract
import com.melmeren.getresponse.ui.imports.details.ImportDetailsContract
import com.melmeren.getresponse.ui.landingPages.LandingPagesContract
import com.melmeren.getresponse.ui.menu.MenuContract
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.newsletters.NewslettersContract
import com.melmeren.getresponse.ui.newsletters.split_tests.SplitTestsContract
import com.melmeren.getresponse.ui.otherApps.OtherAppContract
import com.melmeren.getresponse.ui.rssNewsletters.RssNewslettersContract
import com.melmeren.getresponse.ui.rssNewsletters.details.RssNewsletterDetailsContract
import com.melmeren.getresponse.ui.segments.SegmentsContract
import com.melmeren.getresponse.ui.sortBottomSheet.SortSheetContract
import com.melmeren.getresponse.ui.webinars.WebinarsContract
import com.melmeren.getresponse.utils.contacts.ContactsStatsUtils
import com.melmeren.getresponse.utils.contacts.ContactsStatsUtils_
import com.melmeren.getresponse.utils.ui.ToolbarDropdownFactory
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * Wraps the activity as the only parameter, at index 0, which is where the destructuring
 * definitions here read it from. For example, parametersOf(activity) feeds (a: Activity) in
 * activityAwareModules.
 */
internal fun Activity.toParameters(): DefinitionParameters = parametersOf(this)

/**
 * Holds the three modules as properties. ui is visible only inside its compilation module, while
 * activityAwareModules and repositories are public.
 */
object GrModule {

    // Every presenter is a factory: a new instance is created on each request. Each one is built
    // by its definition object in this package, which passes every constructor argument and hands
    // the caller's activity (the first parameter) on to the lookups that need it.
    internal val ui: Module = module {

        // The type argument registers the presenter under its contract interface. Views must
        // request AutofunnelsContract.Presenter rather than the concrete class, and the
        // definition's result must implement that interface.
        factory<AutofunnelsContract.Presenter> { AutofunnelsPresenterDefinition(this, it) }

        // Each argument's type also needs a definition in some loaded module, otherwise
        // resolution fails when this presenter is first requested rather than at startup.
        factory<FormsContract.Presenter> { FormsPresenterFactory(this, it) }

        factory<LandingPagesContract.Presenter> { LandingPagesPresenterFactory(this, it) }

        factory<WebinarsContract.Presenter> { WebinarsPresenterDefinition(this, it) }

        factory<WorkflowsContract.Presenter> { WorkflowsPresenterDefinition(this, it) }

        // This presenter needs two parameters, the activity and then the view.
        factory<AutorespondersContract.Presenter> { AutorespondersPresenterDefinition(this, it) }

        factory<ContactsContract.Presenter> { ContactsPresenterDefinition(this, it) }

        // With no type argument, the binding takes the definition's return type, the concrete
        // AllContactListPresenter. Callers must therefore ask for that class; asking for an
        // interface it implements finds nothing.
        factory { AllContactListPresenterDefinition(this, it) }

        // Bound by concrete class like the entry above. The activity passed in is forwarded to the
        // GrNavigation lookup, so it must be a MainActivity.
        factory { WebinarContactListPresenterDefinition(this, it) }

        factory { SubscribedContactListPresenterDefinition(this, it) }

        factory { OpenedContactListPresenterDefinition(this, it) }

        factory { ClickedContactListPresenterDefinition(this, it) }

        factory { SegmentContactListPresenterDefinition(this, it) }

        factory { LastSubscribedContactListPresenterDefinition(this, it) }

        factory { SubscribedInPeriodContactListPresenterDefinition(this, it) }

        // Also bound by whatever type this definition object returns, since no type argument is
        // given.
        factory { SubscribedInTimeFrameContactListPresenterFactory(this, it) }

        factory { SelectedForSendContactListPresenterFactory(this, it) }

        factory<BlogContract.Presenter> { BlogPresenterFactory(this, it) }

        factory<AutofunnelDetailsContract.Presenter> { AutofunnelDetailsPresenterFactory(this, it) }

        factory<OtherAppContract.Presenter> { OtherAppPresenterFactory(this, it) }

        factory<AddFilterContract.Presenter> { AddFilterPresenterFactory(this, it) }

        factory<AddFilterDateContract.Presenter> { AddFilterDateDefinition(this, it) }

        factory<AddFilterListContract.Presenter> { AddFilterListDefinition(this, it) }

        factory<AddFilterValueContract.Presenter> { AddFilterValueDefinition(this, it) }

        factory<FilesContract.Presenter> { FilesDefinition(this, it) }

        factory<CampaignsSelectContract.Presenter> { CampaignsSelectDefinition(this, it) }

        factory<CampaignsContract.Presenter> { CampaignsDefinition(this, it) }

        factory<ImportsContract.Presenter> { ImportsDefinition(this, it) }

        factory<ImportDetailsContract.Presenter> { ImportDetailsDefinition(this, it) }

        factory<SortSheetContract.Presenter> { SortSheetPresenterFactory(this, it) }

        factory<StatisticsPeriodContract.Presenter> { StatisticsPeriodPresenterFactory(this, it) }

        factory<FilterSheetContract.Presenter> { FilterSheetPresenterFactory(this, it) }

        factory<SegmentsContract.Presenter> { SegmentsPresenterFactory(this, it) }

        factory<RssNewslettersContract.Presenter> { RssNewslettersPresenterFactory(this, it) }

        factory<AddFileContract.Presenter> { AddFilePresenterFactory(this, it) }

        factory<NewslettersContract.Presenter> { NewslettersPresenterFactory(this, it) }

        factory<ChooseMessageContract.Presenter> { ChooseMessagePresenterDefinition(this, it) }

        factory<SplitTestsContract.Presenter> { SplitTestsPresenterDefinition(this, it) }

        factory<EditorContract.Presenter> { EditorPresenterDefinition(this, it) }

        factory<MenuContract.Presenter> { MenuPresenterDefinition(this, it) }

        factory<RssNewsletterDetailsContract.Presenter> { RssNewsletterDetailsPresenterDefinition(this, it) }
    }

    // Definitions that need the current activity passed in as a parameter
    val activityAwareModules = module {
        // Reads the first parameter as a MainActivity and passes it as both of GrNavigation's
        // first two arguments, while the third comes from the container. A presenter resolving
        // navigation from any other Activity cannot be built here.
        factory { (activity: MainActivity) -> GrNavigation(activity, activity, get()) }
        // Each request builds a new repository around the activity passed in. Resolving it without
        // a parameter fails, because there is no element at index 0.
        factory { (a: Activity) -> CustomTabsRepository(a, get())}
        factory { (a: Activity) -> ImageCaptureRepository(a) }
        // Takes the activity plus two dependencies resolved by type from the container.
        factory { (a: Activity) -> ToolbarDropdownFactory(a, get(), get())}
    }

    // Mixes factory entries, rebuilt on every request, with single entries. A single is built once
    // on its first request and then shared by every caller in the Koin context.
    val repositories = module {
        // Without a cast, this entry is registered under the exact type getInstance_ returns. In
        // the lines below, the as casts set the base type each binding is stored under, so callers
        // can request the base type.
        factory { ImageManager_.getInstance_(get()) }
        factory { AutomationManager_.getInstance_(get()) as AutomationManager }
        factory { AutorespondersManager_.getInstance_(get()) as AutorespondersManager }
        factory { ContactsStatsUtils_.getInstance_(get()) as ContactsStatsUtils }
        factory { NewslettersManager_.getInstance_(get()) as NewslettersManager }
        factory { DownloadManager_.getInstance_(get()) as DownloadManager }
        factory { PermissionManager_.getInstance_(get()) as PermissionManager }

        // The rest are built by their definition objects in this package. factory builds a new
        // instance on every request, so callers never share its state.
        factory { FilesRepositoryDefinition(this, it) }
        // Like the files repository above, this builds a new instance per request, and the
        // caller's parameters reach the definition object through it.
        factory { ImportsRepositoryFactory(this, it) }
        // A single is created lazily on its first request, so the parameters of that first request
        // are the only ones it ever sees. Later callers get the cached instance whatever they
        // pass.
        single { AccountManagerFactory(this, it) }
        single { FilesViewStateRepositoryFactory(this, it) }
        single { DataContainerFactory(this, it) }
        single { ConnectionFactory(this, it) }
        single { AutofunnelManagerFactory(this, it) }
        single { CampaignsManagerFactory(this, it) }

        single { AnalyticsUtilsDefinition(this, it) }
        single { ToastUtilsDefinition(this, it) }
        single { BlogManagerDefinition(this, it) }
        single { LandingPagesManagerDefinition(this, it) }
        single { FormsManagerDefinition(this, it) }
        single { ContactsManagerDefinition(this, it) }
        single { WebinarsManagerDefinition(this, it) }
        single { VectorDrawableUtilsDefinition(this, it) }
        single { NumberFormatterDefinition(this, it) }

        // Declaration order within this module does not matter, because Koin resolves each
        // dependency on demand when a single is first built.
        single { DashboardItemsRepositoryDefinition(this, it) }
        single { ContactsRepositoryDefinition(this, it) }
        single { BeamApiRepositoryDefinition(this, it) }
        single { BeamAppRepositoryDefinition(this, it) }
        single { ChatAppRepositoryFactory(this, it) }
        single { DownloadFilesManagerFactory(this, it) }

        // One shared client reuses a single connection pool and dispatcher. It uses OkHttp's
        // default timeouts.
        single { OkHttpClientFactory(this, it) }
        single { SettingsFactory(this, it) }
        single { ErrorHandlerRepositoryFactory(this, it) }
        single { RssNewslettersRepositoryFactory(this, it) }
        single { EditorParserFactory(this, it) }
    }
}
