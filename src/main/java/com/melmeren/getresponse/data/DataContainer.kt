/*
 * Holds the app's downloaded account, campaign and content data in observable wrappers that other
 * code reads and subscribes to, and resets all of them in one place. Most wrappers live only in
 * memory and start empty. The four lazy ones are built with the Context and a fixed string key,
 * and keep list state, sort, filters and the contacts period. The context must be assigned before
 * any lazy property is first read, and that includes calling clearAllObservers.
 */
package com.melmeren.getresponse.data

import android.content.Context
import com.github.kubatatami.judonetworking.observers.ObservableCollectionWrapper
import com.github.kubatatami.judonetworking.observers.ObservableSerializableWrapper
import com.github.kubatatami.judonetworking.observers.ObservableWrapper
import com.melmeren.getresponse.api.rest.models.Autoresponder
import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.Form
import com.melmeren.getresponse.api.rest.models.FromField
import com.melmeren.getresponse.api.rest.models.LandingPage
import com.melmeren.getresponse.api.rest.models.Newsletter
import com.melmeren.getresponse.api.rest.models.RssNewsletter
import com.melmeren.getresponse.api.rest.models.SplitTest
import com.melmeren.getresponse.api.rest.models.Tag
import com.melmeren.getresponse.api.rest.models.Webinar
import com.melmeren.getresponse.api.rest.models.Workflow
import com.melmeren.getresponse.api.rest.models.account.Account
import com.melmeren.getresponse.api.rest.models.account.AccountLegal
import com.melmeren.getresponse.api.rest.models.account.AccountLimits
import com.melmeren.getresponse.api.rest.models.account.AccountPackage
import com.melmeren.getresponse.api.rest.models.account.Billing
import com.melmeren.getresponse.api.rest.models.account.Permissions
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel
import com.melmeren.getresponse.api.rest.models.custom_fields.AccountCustomField
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSummary
import com.melmeren.getresponse.blog.models.BlogPost
import com.melmeren.getresponse.extensions.initializeWithEmptyMap
import com.melmeren.getresponse.extensions.initializeWithValue
import com.melmeren.getresponse.models.DateOperatorType
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.ui.filterBottomSheet.FilterElement
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem

open class DataContainer {
    /**
     * Nothing in this class assigns context, so code that creates or extends it must set it first.
     * Reading a lateinit property before assignment throws UninitializedPropertyAccessException,
     * and the lazy wrappers below read it on first access, so the error would appear there.
     */
    protected lateinit var context: Context;

    /**
     * Starts already holding Unit, so it counts as set before any refresh is signalled.
     * clearAllObservers does not touch it, so it keeps that state across a reset.
     */
    val contactsRefreshObserver = ObservableWrapper<Unit>().apply { set(Unit) }
    val campaignsObserver = ObservableWrapper<List<Campaign>>()
    /**
     * Created on first read only, which delays the need for context until then. Each
     * ListStateStore maps to its own campaign list, and a stored null is a separate case from a
     * missing key.
     */
    val campaignsFilterMapObservable by lazy {
        ObservableSerializableWrapper<HashMap<ListStateStore, List<Campaign>?>>(
            context,
            "campaignsFilter"
        ).initializeWithEmptyMap()
    }
    val sortMapObservable by lazy {
        ObservableSerializableWrapper<HashMap<ListStateStore, SortItem?>>(
            context,
            "sortOrder"
        ).initializeWithEmptyMap()
    }
    val filtersMapObservable by lazy {
        ObservableSerializableWrapper<HashMap<ListStateStore, List<FilterElement>?>>(
            context,
            "filters"
        ).initializeWithEmptyMap()
    }
    /**
     * Starts at LAST_30_DAYS, the same value clearAllObservers restores, so a reset returns the
     * contacts period to its first-run default.
     */
    val contactsSelectedPeriodObservable by lazy {
        ObservableSerializableWrapper<DateOperatorType>(
            context,
            "contactsSelectedPeriod"
        ).initializeWithValue(DateOperatorType.LAST_30_DAYS)
    }
    val accountLimits = ObservableWrapper<AccountLimits>()
    val accountPackage = ObservableWrapper<AccountPackage>()
    val accountLegal = ObservableWrapper<AccountLegal>()
    val summaryStatisticsObserver = ObservableWrapper<Map<String, StatisticsSummary>>()
    val campaignMapObserver = ObservableWrapper<Map<String, Campaign>>()
    val newslettersObserver = ObservableWrapper<List<Newsletter>>()
    val draftsObserver = ObservableWrapper<List<Newsletter>>()
    val timeObserver = ObservableWrapper<List<Autoresponder>>()
    val landingPagesObserver = ObservableWrapper<List<LandingPage>>()
    val formsObserver = ObservableWrapper<List<Form>>()
    val autorespondersObserver = ObservableWrapper<Map<String, Autoresponder>>()
    val newsletterMapObserver = ObservableWrapper<Map<String, Newsletter>>()
    val fromFieldsObserver = ObservableWrapper<List<FromField>>()
    val customFieldsObserver = ObservableWrapper<List<AccountCustomField>>()
    val customFieldsMapObserver = ObservableWrapper<Map<String, AccountCustomField>>()
    val blogObserver = ObservableWrapper<List<BlogPost>>()
    val tagsObserver = ObservableWrapper<List<Tag>>()
    val permissionsObserver = ObservableWrapper<Permissions>()
    val splitTestsObserver = ObservableWrapper<List<SplitTest>>()
    val splitTestsMapObserver = ObservableWrapper<Map<String, SplitTest>>()
    val parentsObserver = ObservableWrapper<List<String>>()
    val webinarsObserver = ObservableCollectionWrapper<List<Webinar>>()
    /**
     * The declared type is the wider ObservableWrapper, so callers reach only ObservableWrapper
     * members even though the object is an ObservableCollectionWrapper. This compiles because the
     * latter is a subtype.
     */
    val automationMessagesObserver: ObservableWrapper<List<Newsletter>> = ObservableCollectionWrapper<List<Newsletter>>()
    val workflowsObserver = ObservableCollectionWrapper<List<Workflow>>()
    val rssNewsletterObserver = ObservableCollectionWrapper<List<RssNewsletter>>()
    val autofunnelsObserver  = ObservableCollectionWrapper<List<Autofunnel>>()
    val accountObserver = ObservableWrapper<Account>()
    val billingObserver = ObservableWrapper<Billing>()

    /**
     * Decides from campaignsObserver's isSet flag alone. Every other wrapper may still be empty
     * when this returns true.
     */
    fun isDataDownloaded(): Boolean {
        return campaignsObserver.isSet;
    }

    /**
     * Each in-memory wrapper is set to null with false as the second argument. Referencing the
     * four lazy wrappers at the end forces their creation, so context must be set even if they
     * were never used before.
     */
    fun clearAllObservers() {
        campaignsObserver.set(null, false)
        accountObserver.set(null, false)
        accountLimits.set(null, false)
        accountPackage.set(null, false)
        billingObserver.set(null, false)
        summaryStatisticsObserver.set(null, false)
        campaignMapObserver.set(null, false)
        newslettersObserver.set(null, false)
        draftsObserver.set(null, false)
        timeObserver.set(null, false)
        landingPagesObserver.set(null, false)
        formsObserver.set(null, false)
        autorespondersObserver.set(null, false)
        newsletterMapObserver.set(null, false)
        fromFieldsObserver.set(null, false)
        customFieldsObserver.set(null, false)
        customFieldsMapObserver.set(null, false)
        blogObserver.set(null, false)
        permissionsObserver.set(null, false)
        splitTestsObserver.set(null, false)
        splitTestsMapObserver.set(null, false)
        parentsObserver.set(null, false)
        tagsObserver.set(null, false)
        webinarsObserver.set(null, false)
        workflowsObserver.set(null, false)
        rssNewsletterObserver.set(null, false)
        automationMessagesObserver.set(null, false)
        autofunnelsObserver.set(null, false)
        // The three map wrappers receive a new empty HashMap rather than null. A lookup by
        // ListStateStore afterwards finds no entry instead of a null map. Each gets its own
        // instance, so no map is shared between them.
        campaignsFilterMapObservable.set(HashMap(), false)
        sortMapObservable.set(HashMap(), false)
        filtersMapObservable.set(HashMap(), false)
        contactsSelectedPeriodObservable.set(DateOperatorType.LAST_30_DAYS, false)
    }
}
