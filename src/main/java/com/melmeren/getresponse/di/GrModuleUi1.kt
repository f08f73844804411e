package com.melmeren.getresponse.di

import com.melmeren.getresponse.ui.autofunnels.AutofunnelsContract
import com.melmeren.getresponse.ui.autofunnels.AutofunnelsPresenter
import com.melmeren.getresponse.ui.autofunnels.details.AutofunnelDetailsContract
import com.melmeren.getresponse.ui.autofunnels.details.AutofunnelDetailsPresenter
import com.melmeren.getresponse.ui.automation.WorkflowsContract
import com.melmeren.getresponse.ui.automation.WorkflowsPresenter
import com.melmeren.getresponse.ui.autoresponders.AutorespondersContract
import com.melmeren.getresponse.ui.autoresponders.AutorespondersPresenter
import com.melmeren.getresponse.ui.blog.BlogContract
import com.melmeren.getresponse.ui.blog.BlogPresenter
import com.melmeren.getresponse.ui.campaigns.CampaignsContract
import com.melmeren.getresponse.ui.campaigns.CampaignsPresenter
import com.melmeren.getresponse.ui.campaignsSelect.CampaignsSelectContract
import com.melmeren.getresponse.ui.campaignsSelect.CampaignsSelectPresenter
import com.melmeren.getresponse.ui.choose_message.ChooseMessageContract
import com.melmeren.getresponse.ui.choose_message.ChooseMessagePresenter
import com.melmeren.getresponse.ui.contacts.ContactsContract
import com.melmeren.getresponse.ui.contacts.ContactsPresenter
import com.melmeren.getresponse.ui.contacts.filter.AddFilterContract
import com.melmeren.getresponse.ui.contacts.filter.AddFilterPresenter
import com.melmeren.getresponse.ui.contacts.filter.steps.date.AddFilterDateContract
import com.melmeren.getresponse.ui.contacts.filter.steps.date.AddFilterDatePresenter
import com.melmeren.getresponse.ui.contacts.filter.steps.list.AddFilterListContract
import com.melmeren.getresponse.ui.contacts.filter.steps.list.AddFilterListPresenter
import com.melmeren.getresponse.ui.contacts.filter.steps.value.AddFilterValueContract
import com.melmeren.getresponse.ui.contacts.filter.steps.value.AddFilterValuePresenter
import com.melmeren.getresponse.ui.contacts.lists.all_contacts.AllContactListPresenter
import com.melmeren.getresponse.ui.contacts.lists.clicked.ClickedContactListPresenter
import com.melmeren.getresponse.ui.contacts.lists.lastSubscribed.LastSubscribedContactListPresenter
import com.melmeren.getresponse.ui.contacts.lists.opened.OpenedContactListPresenter
import com.melmeren.getresponse.ui.contacts.lists.segment.SegmentContactListPresenter
import com.melmeren.getresponse.ui.contacts.lists.selectedForSend.SelectedForSendContactListPresenter
import com.melmeren.getresponse.ui.contacts.lists.subscribed.SubscribedContactListPresenter
import com.melmeren.getresponse.ui.contacts.lists.subscribedInPeriod.SubscribedInPeriodContactListPresenter
import com.melmeren.getresponse.ui.contacts.lists.subscribedInTimeFrame.SubscribedInTimeFrameContactListPresenter
import com.melmeren.getresponse.ui.contacts.lists.webinars.WebinarContactListPresenter
import com.melmeren.getresponse.ui.contacts.statisticsPeriod.StatisticsPeriodContract
import com.melmeren.getresponse.ui.contacts.statisticsPeriod.StatisticsPeriodPresenter
import com.melmeren.getresponse.ui.editor.EditorContract
import com.melmeren.getresponse.ui.editor.EditorPresenter
import com.melmeren.getresponse.ui.files.FilesContract
import com.melmeren.getresponse.ui.files.FilesPresenter
import com.melmeren.getresponse.ui.files.addFile.AddFileContract
import com.melmeren.getresponse.ui.files.addFile.AddFilePresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterSheetContract
import com.melmeren.getresponse.ui.filterBottomSheet.FilterSheetPresenter
import com.melmeren.getresponse.ui.forms.FormsContract
import com.melmeren.getresponse.ui.forms.FormsPresenter
import com.melmeren.getresponse.ui.imports.ImportsContract
import com.melmeren.getresponse.ui.imports.ImportsPresenter
import com.melmeren.getresponse.ui.imports.details.ImportDetailsContract
import com.melmeren.getresponse.ui.imports.details.ImportDetailsPresenter
import com.melmeren.getresponse.ui.landingPages.LandingPagesContract
import com.melmeren.getresponse.ui.landingPages.LandingPagesPresenter
import com.melmeren.getresponse.ui.menu.MenuContract
import com.melmeren.getresponse.ui.menu.MenuPresenter
import com.melmeren.getresponse.ui.newsletters.NewslettersContract
import com.melmeren.getresponse.ui.newsletters.NewslettersPresenter
import com.melmeren.getresponse.ui.newsletters.split_tests.SplitTestsContract
import com.melmeren.getresponse.ui.newsletters.split_tests.SplitTestsPresenter
import com.melmeren.getresponse.ui.otherApps.OtherAppContract
import com.melmeren.getresponse.ui.otherApps.OtherAppPresenter
import com.melmeren.getresponse.ui.rssNewsletters.RssNewslettersContract
import com.melmeren.getresponse.ui.rssNewsletters.RssNewslettersPresenter
import com.melmeren.getresponse.ui.rssNewsletters.details.RssNewsletterDetailsContract
import com.melmeren.getresponse.ui.rssNewsletters.details.RssNewsletterDetailsPresenter
import com.melmeren.getresponse.ui.segments.SegmentsContract
import com.melmeren.getresponse.ui.segments.SegmentsPresenter
import com.melmeren.getresponse.ui.sortBottomSheet.SortSheetContract
import com.melmeren.getresponse.ui.sortBottomSheet.SortSheetPresenter
import com.melmeren.getresponse.ui.webinars.WebinarsContract
import com.melmeren.getresponse.ui.webinars.WebinarsPresenter

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * These definitions take effect only once GrModule.ui is handed to Koin at startup. Because the
 * property is internal, only code compiled in the same Kotlin module can reach it to do so.
 */
object GrModule {

    // Every presenter is a factory: a new instance is created on each request.
    internal val ui: Module = module {

        // The type argument registers this definition under AutofunnelsContract.Presenter alone,
        // so injection sites must request the contract type; asking for AutofunnelsPresenter
        // itself finds no definition. Every factory here that names a contract type works the same
        // way.
        factory<AutofunnelsContract.Presenter> { AutofunnelsPresenter(get(), get(), get()) }

        // Each get() resolves one constructor argument from the parameter's declared type. A new
        // constructor parameter needs one more get() here, or the call stops compiling. Its type
        // also needs a definition in some loaded module, otherwise resolution fails when this
        // presenter is first requested rather than at startup.
        factory<FormsContract.Presenter> { FormsPresenter(get(), get(), get()) }

        factory<LandingPagesContract.Presenter> { LandingPagesPresenter(get(), get(), get()) }

        factory<WebinarsContract.Presenter> { WebinarsPresenter(get(), get()) }

        factory<WorkflowsContract.Presenter> { WorkflowsPresenter(get(), get(), get()) }

        factory<AutorespondersContract.Presenter> { AutorespondersPresenter(get(), get(), get()) }

        // Nothing is cached, so a presenter's state lasts only as long as the object that
        // requested it keeps the reference; two screens never share one instance.
        factory<ContactsContract.Presenter> { ContactsPresenter(get(), get()) }

        // The contact-list presenters from here on carry no type argument, so Koin binds each one
        // under its concrete class only. Callers must request that class, because asking for any
        // interface it implements finds no definition.
        factory { AllContactListPresenter(get(), get(), get()) }

        factory { WebinarContactListPresenter(get(), get(), get()) }

        factory { SubscribedContactListPresenter(get(), get(), get()) }

        factory { OpenedContactListPresenter(get(), get(), get()) }

        factory { ClickedContactListPresenter(get(), get(), get()) }

        factory { SegmentContactListPresenter(get(), get(), get()) }

        factory { LastSubscribedContactListPresenter(get(), get(), get()) }

        factory { SubscribedInPeriodContactListPresenter(get(), get(), get()) }

        factory { SubscribedInTimeFrameContactListPresenter(get(), get(), get()) }

        factory { SelectedForSendContactListPresenter(get(), get(), get()) }

        // Definitions are resolved lazily, so their order in this block does not matter. A
        // presenter may depend on a type declared further down or in another module.
        factory<BlogContract.Presenter> { BlogPresenter(get()) }

        factory<AutofunnelDetailsContract.Presenter> { AutofunnelDetailsPresenter(get(), get()) }

        factory<OtherAppContract.Presenter> { OtherAppPresenter(get()) }

        factory<AddFilterContract.Presenter> { AddFilterPresenter(get(), get()) }

        factory<AddFilterDateContract.Presenter> { AddFilterDatePresenter(get(), get()) }

        factory<AddFilterListContract.Presenter> { AddFilterListPresenter(get(), get()) }

        factory<AddFilterValueContract.Presenter> { AddFilterValuePresenter(get(), get()) }

        factory<FilesContract.Presenter> { FilesPresenter(get()) }

        factory<CampaignsSelectContract.Presenter> { CampaignsSelectPresenter(get(), get()) }

        factory<CampaignsContract.Presenter> { CampaignsPresenter(get(), get(), get()) }

        factory<ImportsContract.Presenter> { ImportsPresenter(get(), get(), get()) }

        factory<ImportDetailsContract.Presenter> { ImportDetailsPresenter(get(), get()) }

        factory<SortSheetContract.Presenter> { SortSheetPresenter(get()) }

        factory<StatisticsPeriodContract.Presenter> { StatisticsPeriodPresenter(get()) }

        factory<FilterSheetContract.Presenter> { FilterSheetPresenter(get()) }

        factory<SegmentsContract.Presenter> { SegmentsPresenter(get(), get(), get()) }

        factory<RssNewslettersContract.Presenter> { RssNewslettersPresenter(get(), get(), get()) }

        factory<AddFileContract.Presenter> { AddFilePresenter(get(), get()) }

        factory<NewslettersContract.Presenter> { NewslettersPresenter(get(), get(), get()) }

        factory<ChooseMessageContract.Presenter> { ChooseMessagePresenter(get(), get(), get()) }

        factory<SplitTestsContract.Presenter> { SplitTestsPresenter(get(), get(), get()) }

        factory<EditorContract.Presenter> { EditorPresenter(get(), get()) }

        factory<MenuContract.Presenter> { MenuPresenter(get(), get()) }

        factory<RssNewsletterDetailsContract.Presenter> { RssNewsletterDetailsPresenter(get(), get(), get()) }
    }
}
