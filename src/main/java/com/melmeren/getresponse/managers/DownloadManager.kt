/*
 * Starts several data downloads at once by handing each one to a sibling manager and merging the
 * resulting Completables. downloadStartupInfo fetches account, billing, legal, summary, tag and
 * custom-field data, while downloadAll clears the memory cache and then fetches content lists
 * under one shared transaction. Results are stored in shared data observers instead of being
 * returned. Every lateinit manager must be assigned before any download method runs.
 */
package com.melmeren.getresponse.managers

import com.github.kubatatami.judonetworking.observers.ObservableTransaction
import com.melmeren.getresponse.api.rest.GetResponseRestApi
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Completable
import io.reactivex.Single

open class DownloadManager : Manager() {

    protected lateinit var accountManager: AccountManager
    protected lateinit var newslettersManager: NewslettersManager
    protected lateinit var autorespondersManager: AutorespondersManager
    protected lateinit var landingPagesManager: LandingPagesManager
    protected lateinit var autofunnelManager: AutofunnelManager
    protected lateinit var customFieldsManager: CustomFieldsManager
    protected lateinit var webinarsManager: WebinarsManager
    protected lateinit var formsManager: FormsManager
    protected lateinit var fromFieldManager: FromFieldManager
    protected lateinit var analyticsUtils: AnalyticsUtils
    protected lateinit var automationManager: AutomationManager

    internal fun downloadStartupInfo(): Completable {
        // mergeArray subscribes to all six sources together, completes once all complete, and
        // fails as soon as any one errors.
        return Completable.mergeArray(
                accountManager.downloadAccount(),
                accountManager.downloadBilling(),
                accountManager.downloadLegal(),
                downloadSummary(),
                downloadTags(),
                customFieldsManager.downloadCustomFields()
        )
    }

    private fun downloadTags(): Completable {
        // The cast throws if api is not a GetResponseRestApi; ignoreElement keeps only completion
        // or error once tags are stored.
        return (connection.api as GetResponseRestApi).tags()
                .doOnSuccess { data.tagsObserver.set(it) }
                .ignoreElement()
    }

    fun downloadSummary(clearCache: Boolean = false): Completable {
        // The permission is checked when subscribed, not when this method is called, so each
        // subscription checks it again.
        return Single.fromCallable {
            permissionManager.isGranted("read/statistics_email_analytics")
        }.doOnSubscribe {
            // This runs at subscription, before the permission check and the summary request.
            if (clearCache) {
                connection.clearMemoryCache(2)
            }
        }.flatMapCompletable {
            if (it) {
                (connection.api as GetResponseRestApi).summary()
                        .doOnSuccess { data.summaryStatisticsObserver.set(it) }
                        .ignoreElement()
            } else {
                // Without the permission no request is made and summaryStatisticsObserver keeps
                // its previous value.
                Completable.complete()
            }
        }
    }

    fun downloadAll(transaction: ObservableTransaction): Completable {
        // This clears the cache as soon as downloadAll is called, even if the returned Completable
        // is never subscribed.
        connection.clearAllMemoryCache()
        return Completable.mergeArray(
                accountManager.downloadLimits(transaction),
                newslettersManager.downloadNewsletters(transaction),
                landingPagesManager.downloadLandingPages(transaction),
                formsManager.downloadForms(transaction),
                autorespondersManager.downloadAutoresponders(transaction),
                webinarsManager.downloadWebinars(transaction),
                automationManager.downloadAutomations(transaction),
                autofunnelManager.downloadAutofunnel(transaction)
        )
    }
}
