/*
 * Maps app-level navigation requests onto a Navigator: each open method builds one screen
 * fragment, filling it through a generated builder or a static create factory, and hands it to
 * navigator.openFragment. Detail, creator and picker screens are opened with true as the second
 * argument, while top-level list and section screens pass false. Some methods instead start
 * external activities through Android intents, or look up a fragment already held by the navigator
 * and push a result into it. Those result-passing methods rely on call order: the receiving
 * fragment must already be present when they run, since the lookup result is force-unwrapped.
 */
package com.melmeren.getresponse.ui.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

import androidx.fragment.app.Fragment

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Autoresponder
import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.Contact
import com.melmeren.getresponse.api.rest.models.Form
import com.melmeren.getresponse.api.rest.models.LandingPage
import com.melmeren.getresponse.api.rest.models.Message
import com.melmeren.getresponse.api.rest.models.Newsletter
import com.melmeren.getresponse.api.rest.models.RssNewsletter
import com.melmeren.getresponse.api.rest.models.SplitTest
import com.melmeren.getresponse.api.rest.models.Webinar
import com.melmeren.getresponse.api.rest.models.Workflow
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel
import com.melmeren.getresponse.api.rest.models.contacts.Segment
import com.melmeren.getresponse.api.rest.models.files.GRFileOrFolder
import com.melmeren.getresponse.api.rest.models.imports.Import
import com.melmeren.getresponse.fragments.account.AccountFragment_
import com.melmeren.getresponse.fragments.automation.WorkflowDetailsFragment_
import com.melmeren.getresponse.fragments.autoresponders.add.Step1AutoresponderTimebasedFragment_
import com.melmeren.getresponse.fragments.autoresponders.add.Step2AutoresponderChooseNewsletterFragment_
import com.melmeren.getresponse.fragments.autoresponders.add.Step4AutoresponderSummaryFragment_
import com.melmeren.getresponse.fragments.autoresponders.details.AutoresponderDetailsFragment_
import com.melmeren.getresponse.fragments.base.BaseFragment
import com.melmeren.getresponse.fragments.campaigns.AddCampaignFragment_
import com.melmeren.getresponse.fragments.campaigns.settings.CampaignSettings_
import com.melmeren.getresponse.fragments.contacts.ContactsPageFragment
import com.melmeren.getresponse.fragments.contacts.ContactsPageFragment_
import com.melmeren.getresponse.fragments.contacts.add.AddContactFragment_
import com.melmeren.getresponse.fragments.contacts.details.ContactDetailsFragment_
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment_
import com.melmeren.getresponse.fragments.debug.DebugFragment_
import com.melmeren.getresponse.fragments.forms.details.FormDetailsFragment_
import com.melmeren.getresponse.fragments.landing_pages.details.LandingPageDetailsFragment_
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.Step1NewsletterHeaderFragment_
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_
import com.melmeren.getresponse.fragments.newsletters.details.SplitTestDetailsFragment_
import com.melmeren.getresponse.fragments.settings.SettingsFragment_
import com.melmeren.getresponse.fragments.web.WebViewFragment_
import com.melmeren.getresponse.fragments.webinars.WebinarDetailsFragment_
import com.melmeren.getresponse.models.DateOperatorType
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.NewsletterType
import com.melmeren.getresponse.models.filters.Filter
import com.melmeren.getresponse.ui.autofunnels.AutofunnelsFragment
import com.melmeren.getresponse.ui.autofunnels.details.AutofunnelDetailsFragment
import com.melmeren.getresponse.ui.automation.WorkflowsFragment
import com.melmeren.getresponse.ui.autoresponders.AutorespondersFragment
import com.melmeren.getresponse.ui.blog.BlogFragment
import com.melmeren.getresponse.ui.campaigns.CampaignsFragment
import com.melmeren.getresponse.ui.campaignsSelect.CampaignsSelectFragment
import com.melmeren.getresponse.ui.choose_message.ChooseMessageFragment
import com.melmeren.getresponse.ui.contacts.ContactsFragment
import com.melmeren.getresponse.ui.contacts.filter.AddFilterFragment
import com.melmeren.getresponse.ui.contacts.lists.all_contacts.AllContactListFragment
import com.melmeren.getresponse.ui.contacts.lists.base.HasContactFilter
import com.melmeren.getresponse.ui.contacts.lists.segment.SegmentContactListFragment
import com.melmeren.getresponse.ui.contacts.statisticsPeriod.StatisticsPeriodFragment
import com.melmeren.getresponse.ui.files.FilesFragment
import com.melmeren.getresponse.ui.forms.FormsFragment
import com.melmeren.getresponse.ui.imports.ImportsFragment
import com.melmeren.getresponse.ui.imports.details.ImportDetailsFragment
import com.melmeren.getresponse.ui.landingPages.LandingPagesFragment
import com.melmeren.getresponse.ui.newsletters.AutomationMessagesFragment
import com.melmeren.getresponse.ui.newsletters.NewslettersFragment
import com.melmeren.getresponse.ui.newsletters.split_tests.SplitTestsFragment
import com.melmeren.getresponse.ui.otherApps.OtherAppFragment
import com.melmeren.getresponse.ui.rssNewsletters.RssNewslettersFragment
import com.melmeren.getresponse.ui.rssNewsletters.details.RssNewsletterDetailsFragment
import com.melmeren.getresponse.ui.segments.SegmentsFragment
import com.melmeren.getresponse.ui.webinars.WebinarsFragment
import com.melmeren.getresponse.utils.android.ToastUtils
import com.melmeren.getresponse.utils.ui.AfterFabRevealAnimation

import io.reactivex.Observable

import java.io.Serializable

/**
 * Holds no navigation state of its own: all fragment lookups and transitions go through navigator,
 * context is used for string resources, the package manager and the package name, and toastUtils
 * is only used to report a missing email client.
 */
class GrNavigation(private val context: Context, private val navigator: Navigator, private val toastUtils: ToastUtils) {

    /**
     * Custom getter, so every read fetches the navigator's current stream rather than a copy taken
     * at construction; subscribers receive fragment classes.
     */
    val onNewStackStarted: Observable<Class<Fragment>> get() = navigator.onNewStackStarted

    fun openDashboard() {
        val dashboardFragment = DashboardFragment_.builder().build()
        navigator.openFragment(dashboardFragment, false)
    }

    fun openNewsletterDetails(newsletter: Newsletter) {
        val newsletterDetailsFragment = NewsletterDetailsFragment_.builder().newsletter(newsletter).build()
        navigator.openFragment(newsletterDetailsFragment, true)
    }

    /**
     * The view's on-screen rect is computed through AfterFabRevealAnimation and passed to the
     * creator fragment as previousViewRect.
     */
    fun openAutoresponderCreator(startAnimationView: View) {
        val step1AutoresponderTimebasedFragment = Step1AutoresponderTimebasedFragment_.builder()
                .previousViewRect(AfterFabRevealAnimation.getStartAnimationRect(startAnimationView)).build()
        navigator.openFragment(step1AutoresponderTimebasedFragment, true)
    }

    fun openAutoresponderDetails(autoresponder: Autoresponder) {
        val autoresponderDetailsFragment = AutoresponderDetailsFragment_.builder().autoresponder(autoresponder).build()
        navigator.openFragment(autoresponderDetailsFragment, true)
    }

    fun openStep5AutoresponderSummary(autoresponder: Autoresponder) {
        val step4AutoresponderSummaryFragment = Step4AutoresponderSummaryFragment_.builder().editAutoresponder(autoresponder).build()
        navigator.openFragment(step4AutoresponderSummaryFragment, true)
    }

    /**
     * Overload for callers holding a string resource id; it resolves the text through context and
     * delegates, so both overloads open identical fragments.
     */
    fun openWebView(url: String, gaName: String, title: Int) {
        val titleString = context.getString(title)
        openWebView(url, gaName, titleString)
    }

    fun openWebView(url: String, gaName: String, title: String) {
        // hardware(true) is set on every web view opened here, regardless of caller.
        val webViewFragment = WebViewFragment_.builder().url(url).hardware(true).gaName(gaName).title(title).build()
        navigator.openFragment(webViewFragment, true)
    }

    fun openWorkflowDetails(workflow: Workflow) {
        val workflowDetailsFragment = WorkflowDetailsFragment_.builder().workflow(workflow).build()
        navigator.openFragment(workflowDetailsFragment, true)
    }

    fun openLandingPageDetails(landingPage: LandingPage) {
        val landingPageDetailsFragment = LandingPageDetailsFragment_.builder().landingPage(landingPage).build()
        navigator.openFragment(landingPageDetailsFragment, true)
    }

    fun openWebinarDetails(webinar: Webinar) {
        val webinarDetailsFragment = WebinarDetailsFragment_.builder().webinar(webinar).build()
        navigator.openFragment(webinarDetailsFragment, true)
    }

    fun openFormDetails(form: Form) {
        val formDetailsFragment = FormDetailsFragment_.builder().form(form).build()
        navigator.openFragment(formDetailsFragment, true)
    }

    /**
     * Uses context.startActivity directly, unlike the other intent methods, which go through
     * navigator, and has no ActivityNotFoundException handling.
     */
    fun share(textToShare: String) {
        val i = Intent(Intent.ACTION_SEND)
        i.putExtra(Intent.EXTRA_TEXT, textToShare)
        i.type = "text/plain"
        context.startActivity(Intent.createChooser(i, context.resources.getString(R.string.share)))
    }

    /**
     * Every argument is optional; openStep1Newsletter() with no arguments passes a null message,
     * null contactsIds and a null previousViewRect.
     */
    fun openStep1Newsletter(newsletter: Newsletter? = null, contactsIds: HashSet<String>? = null, startAnimationView: View? = null) {

        val step1NewsletterHeaderFragment = Step1NewsletterHeaderFragment_.builder()
                .previousViewRect(
                        if (startAnimationView != null) {
                            AfterFabRevealAnimation.getStartAnimationRect(startAnimationView)
                        } else {
                            null
                        }
                )
                .message(newsletter)
                .contactsIds(contactsIds).build()
        navigator.openFragment(step1NewsletterHeaderFragment, true)
    }

    fun openSplitTestDetails(splitTest: SplitTest) {
        val splitTestDetailsFragment = SplitTestDetailsFragment_.builder().initialSplitTest(splitTest).build()
        navigator.openFragment(splitTestDetailsFragment, true)
    }

    /**
     * The message/rfc822 type limits the chooser to apps that declare that type, and the subject
     * and body are prefilled as extras.
     */
    fun openEmailCreator(subject: String, body: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        try {
            navigator.startActivity(Intent.createChooser(intent, context.getString(R.string.send_email)))
        } catch (e: ActivityNotFoundException) {
            toastUtils.showError(R.string.there_are_no_email_clients, true)
        }
    }

    /**
     * Precondition: a Step2AutoresponderChooseNewsletterFragment_ must be registered with the
     * navigator under its class tag, since !! throws on a null lookup and the cast fails for any
     * other type.
     */
    fun sendSelectedMessageToAutoresponderCreator(message: Message) {
        val step2AutoresponderChooseNewsletterFragmentOptional = navigator.findFragmentByTag(Step2AutoresponderChooseNewsletterFragment_::class.java)
        (step2AutoresponderChooseNewsletterFragmentOptional!! as Step2AutoresponderChooseNewsletterFragment_).setMessage(message)
        // back() runs only after the message has been handed to the creator step.
        back()
    }



    /**
     * Position selects the update: null appends the filter with addFilter, while a value such as 2
     * calls replaceFilter(filter, 2) so the filter at that position is overwritten.
     */
    fun sendFilterToContactList(filter: Filter, position: Int?) {
        // Looks up by the HasContactFilter interface, so any fragment implementing it can receive
        // the filter; one must be present or !! throws.
        val fragment = navigator.findFragmentByClass(HasContactFilter::class.java)
        val hasFilter = fragment!! as HasContactFilter
        if (position != null) {
            hasFilter.replaceFilter(filter, position)
        } else {
            hasFilter.addFilter(filter)
        }
        // back() runs only after the filter has been delivered to the list.
        back()
    }

    fun openContactList(inSearchMode: Boolean) {
        val fragment = AllContactListFragment.create(inSearchMode)
        navigator.openFragment(fragment, false)
    }

    fun openAddContact() {
        val fragment = AddContactFragment_.builder().build()
        navigator.openFragment(fragment, false)
    }

    /**
     * Same screen as openAddContact, but it adds the reveal rect from the given view and passes
     * true instead of false to openFragment.
     */
    fun openAddContactWithRevealAnimation(view: View) {
        val fragment = AddContactFragment_.builder()
                .previousViewRect(AfterFabRevealAnimation.getStartAnimationRect(view)).build()
        navigator.openFragment(fragment, true)
    }

    /**
     * Without arguments the filter screen gets a null filter and position; passing both carries an
     * existing filter and its position through to sendFilterToContactList.
     */
    fun openContactFilter(filter: Filter? = null, position: Int? = null) {
        val fragment = AddFilterFragment.create(filter, position)
        navigator.openFragment(fragment, true)
    }

    fun openContactDefails(contact: Contact) {
        val fragment = ContactDetailsFragment_.builder().contact(contact).wrapView(true).build()
        navigator.openFragment(fragment, true)
    }

    fun openContactsSummary() {
        navigator.openFragment(ContactsFragment(), false)
    }

    fun openCampaignSelect(campaignListStore: ListStateStore) {
        navigator.openFragment(CampaignsSelectFragment.create(campaignListStore), true)
    }

    /**
     * The only open method whose second openFragment argument is chosen by the caller; it defaults
     * to false, and the filter defaults to an empty string.
     */
    fun openNewsletterList(filter: String = "", addToStack: Boolean = false) {
        val fragment = NewslettersFragment.create(NewsletterType.NEWSLETTER, filter)
        navigator.openFragment(fragment, addToStack)
    }


    /**
     * toHashSet drops duplicate ids, so ["a", "b", "a"] reaches the fragment as {"a", "b"}; a null
     * list stays null.
     */
    fun openChooseMessage(contactsIds: List<String>? = null) {
        navigator.openFragment(ChooseMessageFragment.create(contactsIds?.toHashSet()), true)
    }

    fun openAutofunnelDetails(autofunnel: Autofunnel) {
        navigator.openFragment(AutofunnelDetailsFragment.create(autofunnel), true)
    }

    fun openWorkflows() {
        navigator.openFragment(WorkflowsFragment.create(), false)
    }

    fun openOtherApps() {
        navigator.openFragment(OtherAppFragment(), false)
    }

    fun openImports() {
        navigator.openFragment(ImportsFragment(), false)
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launch intent, and in that
     * case nothing is started and nothing is reported.
     */
    fun openApp(packageName: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)

        if (intent != null) {
            navigator.startActivity(intent)
        }
    }

    fun openDeepLink(deepLink: String) {
        navigator.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
    }

    fun openAppOnGooglePlay(packageName: String) {

        try {
            // Tries the market: scheme first, which only resolves where a store app handles it.
            navigator.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (anfe: android.content.ActivityNotFoundException) {
            navigator.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    fun openFiles() {
        navigator.openFragment(FilesFragment.create(), false)
    }

    /**
     * Overload for a folder: it opens the listing for that folder with true, while the no-argument
     * version opens the files listing with false.
     */
    fun openFiles(folder: GRFileOrFolder.Folder) {
        navigator.openFragment(FilesFragment.create(folder), true)
    }

    fun openFile(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Grants the receiving app read access to the uri, which it needs for content uris it
        // could not read on its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        navigator.startActivity(intent)
    }

    /**
     * Precondition: an AddFilterFragment must be held by the navigator, or !! throws; unlike
     * sendFilterToContactList this does not call back().
     */
    fun sendCancelToAddFilter() {
        val fragment = navigator.findFragmentByClass(AddFilterFragment::class.java)
        (fragment!! as AddFilterFragment).onCancel()
    }

    fun back() {
        navigator.back()
    }

    fun backToFirst() {
        navigator.backToFirst()
    }

    /**
     * Forwards the chosen value, which may be null, to the AddFilterFragment's onItemClicked; the
     * same presence precondition applies and no back() is called.
     */
    fun sendAcceptToAddFilter(value: Serializable?) {
        val fragment = navigator.findFragmentByClass(AddFilterFragment::class.java)
        (fragment!! as AddFilterFragment).onItemClicked(value)
    }

    fun openImportDetails(import: Import) {
        val fragment = ImportDetailsFragment.create(import)
        navigator.openFragment(fragment, true)
    }

    /**
     * Builds a package: uri with this app's own package name, so the settings screen opened is
     * this app's details page.
     */
    fun openPermissionSettings() {
        val intent = Intent()
        // Sets FLAG_ACTIVITY_NEW_TASK on the settings intent.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        navigator.startActivity(intent)
    }

    fun openWorkflowMessages() {
        // Both this and openDrafts pass an empty filter string, matching the default the other
        // list screens use.
        val messagesFragment = AutomationMessagesFragment.create("")
        navigator.openFragment(messagesFragment, false)
    }

    fun openDrafts() {
        val messagesFragment = NewslettersFragment.create(NewsletterType.DRAFT, "")
        navigator.openFragment(messagesFragment, false)
    }

    fun openSplitTests() {
        navigator.openFragment(SplitTestsFragment.create(), false)
    }

    /**
     * Builds the fragment without opening it; the caller decides where to place it.
     */
    fun getContactsPageFragment(dateOperatorType: DateOperatorType): ContactsPageFragment {
        return ContactsPageFragment_.builder().timeType(dateOperatorType).build()
    }

    fun openAutoresponderList(filter: String) {
        navigator.openFragment(AutorespondersFragment.create(filter), false)
    }

    /**
     * Same as openAutoresponderList(""), opening the list with an empty filter.
     */
    fun openAutoresponderList() {
        openAutoresponderList("")
    }

    fun openWebinars(filter: String = "") {
        navigator.openFragment(WebinarsFragment.create(filter), false)
    }

    fun openAutofunnels(filter: String = "") {
        navigator.openFragment(AutofunnelsFragment.create(filter), false)
    }

    fun openLandingPages(filter: String = "") {
        navigator.openFragment(LandingPagesFragment.create(filter), false)
    }

    fun openForms(filter: String = "") {
        navigator.openFragment(FormsFragment.create(filter), false)
    }

    fun openBlog() {
        navigator.openFragment(BlogFragment(), false)
    }

    fun openSettings() {
        val fragment = SettingsFragment_.builder().build()
        navigator.openFragment(fragment, false)
    }

    fun openAccount() {
        val fragment = AccountFragment_.builder().build()
        navigator.openFragment(fragment, false)
    }

    fun openDebug() {
        val fragment = DebugFragment_.builder().build()
        navigator.openFragment(fragment, false)
    }


    /**
     * Returns false when the navigator has no BaseFragment on top; otherwise it returns whatever
     * that fragment's onExit decides.
     */
    fun onScreenExit(): Boolean {
        val baseFragment = navigator.getTopFragment(BaseFragment::class.java);
        if (baseFragment != null) {
            return baseFragment.onExit()
        } else {
            return false
        }
    }

    fun openManageLists() {
        navigator.openFragment(CampaignsFragment(), false)
    }

    fun openCampaignSettings(campaign: Campaign) {
        val campaignSettingsFragment = CampaignSettings_.builder().campaign(campaign).build()
        navigator.openFragment(campaignSettingsFragment, true)
    }

    fun openAddCampaign(view: View) {
        val addCampaignFragment = AddCampaignFragment_.builder()
                .previousViewRect(AfterFabRevealAnimation.getStartAnimationRect(view)).build()
        navigator.openFragment(addCampaignFragment, true)
    }

    /**
     * Like getContactsPageFragment, this only creates the fragment and returns it, leaving
     * placement to the caller.
     */
    fun getStatisticsPeriodFragment(): StatisticsPeriodFragment {
        return StatisticsPeriodFragment.create()
    }

    fun openSegments() {
        navigator.openFragment(SegmentsFragment.create(), false)
    }

    fun openRssNewsletters() {
        navigator.openFragment(RssNewslettersFragment(), false)
    }

    fun openRssNewsletterDetails(rssNewsletter: RssNewsletter) {
        navigator.openFragment(RssNewsletterDetailsFragment.create(rssNewsletter), true)
    }

    /**
     * The segment is passed to the list factory, and the screen opens with true like the other
     * detail screens.
     */
    fun openContactListForSegment(segment: Segment) {
        navigator.openFragment(SegmentContactListFragment.create(segment), true)
    }
}
