/*
 * Defines the fixed set of navigation menu entries, each tying an icon drawable and a label string
 * resource to one or more screen classes. The enum holds no mutable state, and values() returns
 * the sixteen constants in declaration order.
 */
package com.melmeren.getresponse.ui.menu

import com.melmeren.getresponse.R
import com.melmeren.getresponse.fragments.contacts.add.AddContactFragment_
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment_
import com.melmeren.getresponse.fragments.debug.DebugFragment_
import com.melmeren.getresponse.ui.autofunnels.AutofunnelsFragment
import com.melmeren.getresponse.ui.automation.WorkflowsFragment
import com.melmeren.getresponse.ui.autoresponders.AutorespondersFragment
import com.melmeren.getresponse.ui.blog.BlogFragment
import com.melmeren.getresponse.ui.campaigns.CampaignsFragment
import com.melmeren.getresponse.ui.contacts.ContactsFragment
import com.melmeren.getresponse.ui.contacts.lists.all_contacts.AllContactListFragment
import com.melmeren.getresponse.ui.files.FilesFragment
import com.melmeren.getresponse.ui.forms.FormsFragment
import com.melmeren.getresponse.ui.imports.ImportsFragment
import com.melmeren.getresponse.ui.landingPages.LandingPagesFragment
import com.melmeren.getresponse.ui.newsletters.AutomationMessagesFragment
import com.melmeren.getresponse.ui.newsletters.NewslettersFragment
import com.melmeren.getresponse.ui.newsletters.split_tests.SplitTestsFragment
import com.melmeren.getresponse.ui.otherApps.OtherAppFragment
import com.melmeren.getresponse.ui.rssNewsletters.RssNewslettersFragment
import com.melmeren.getresponse.ui.segments.SegmentsFragment
import com.melmeren.getresponse.ui.webinars.WebinarsFragment

import kotlin.Unit
import kotlin.reflect.KClass

/**
 * Because clazz is a vararg, each constant passes one or more class references, and the property
 * is an array. The bound KClass<out Any> admits classes of any type, not only fragments.
 * Reordering the constants changes their ordinals and their order in values().
 */
enum class MenuItem(val imageRes: Int, val textRes: Int,  vararg val clazz: KClass<out Any>) {
    DASHBOARD(R.drawable.ic_dashboard_icon, R.string.dashboard, DashboardFragment_::class),
    /**
     * CONTACTS_SUMMARY and CONTACTS_LIST share the same icon and label. The summary holds five
     * classes: ContactsFragment, followed by the same four that CONTACTS_LIST lists, in the same
     * order.
     */
    CONTACTS_SUMMARY(R.drawable.ic_list_icon, R.string.list, ContactsFragment::class, ImportsFragment::class, AllContactListFragment::class, CampaignsFragment::class, SegmentsFragment::class),
    CONTACTS_LIST(R.drawable.ic_list_icon, R.string.list, ImportsFragment::class, AllContactListFragment::class, CampaignsFragment::class, SegmentsFragment::class),
    ADD_CONTACT(R.drawable.ic_list_icon, R.string.add_contact, AddContactFragment_::class),
    /**
     * This is one of the entries with more than one class, three here, kept in the order given.
     */
    EMAIL_MARKETING(R.drawable.ic_email_marketing_icon, R.string.email_marketing, NewslettersFragment::class, SplitTestsFragment::class, RssNewslettersFragment::class),
    AUTORESPONDERS(R.drawable.ic_autoresponders_icon, R.string.autoresponders, AutorespondersFragment::class),
    AUTOMATION(R.drawable.ic_automation_icon, R.string.automation, AutomationMessagesFragment::class, WorkflowsFragment::class),
    WEBINARS(R.drawable.ic_webinars_icon, R.string.webinars, WebinarsFragment::class),
    /**
     * CHAT passes Unit::class rather than a class from the imported ui or fragments packages.
     */
    CHAT(R.drawable.ic_chats_icon, R.string.chats, Unit::class),
    AUTOFUNNELS(R.drawable.ic_autofunnel_icon, R.string.autofunnels, AutofunnelsFragment::class),
    LANDING_PAGES(R.drawable.ic_landing_pages_icon, R.string.landing_pages, LandingPagesFragment::class),
    FORMS(R.drawable.ic_forms_icon, R.string.forms, FormsFragment::class),
    FILES_AND_IMAGES(R.drawable.ic_files_and_images_icon, R.string.files_and_images, FilesFragment::class),
    OTHER_APP(R.drawable.ic_other_apps_icon, R.string.other_apps, OtherAppFragment::class),
    BLOG(R.drawable.ic_blog_icon, R.string.blog, BlogFragment::class),
    /**
     * DEBUG is the last constant, so its ordinal is 15, the highest; adding entries after it
     * changes that.
     */
    DEBUG(R.drawable.ic_bug_report_black_24dp, R.string.debug, DebugFragment_::class)
}
