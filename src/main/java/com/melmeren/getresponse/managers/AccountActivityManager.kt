/*
 * Collects recent account activity from the per-feature managers, covering the last seven days.
 * The synchronous property asks each feature manager whose toggle is on in the account activity
 * settings and joins their items. The async method runs a batched REST call. That call fills a
 * local list with subscription stats and hands the list to the callback on success. The injected
 * managers are lateinit and must be assigned before either path runs.
 */
package com.melmeren.getresponse.managers

import com.github.kubatatami.judonetworking.batches.WrapBatch
import com.github.kubatatami.judonetworking.builders.operators.BinaryOperator
import com.github.kubatatami.judonetworking.callbacks.Callback
import com.melmeren.getresponse.api.rest.GetResponseRestApi
import com.melmeren.getresponse.data.settings.AccountActivitySettings_
import com.melmeren.getresponse.models.account_activity.AccountActivityItem
import com.melmeren.getresponse.utils.api.CampaignUtils
import org.joda.time.LocalDateTime

open class AccountActivityManager() : Manager() {
    /**
     * Built on first use, and its toggles decide which sources contribute.
     */
    private val accountActivitySettings by lazy { AccountActivitySettings_(context) }

    protected lateinit var landingPagesManager: LandingPagesManager

    protected lateinit var autorespondersManager: AutorespondersManager

    protected lateinit var newslettersManager: NewslettersManager

    protected lateinit var automationManager: AutomationManager

    protected lateinit var formsManager: FormsManager

    protected lateinit var subscriptionStatsManager: SubscriptionStatsManager

    protected lateinit var webinarsManager: WebinarsManager

    val allAccountActivityItems: List<AccountActivityItem<*, *>>
        get() {
            // Until the data is downloaded, no manager is queried and an empty list is returned.
            if (!data.isDataDownloaded()) {
                return listOf()
            }

            // Items keep the order of the checks below: newsletters, landing pages, forms,
            // autoresponders, webinars, then automation. Nothing here sorts them or removes
            // duplicates.
            val items = ArrayList<AccountActivityItem<*, *>>()

            if (accountActivitySettings.newslettersEnabled().get()) {
                items.addAll(newslettersManager.getAccountActivityItems(afterDateTime))
            }
            if (accountActivitySettings.landingPagesEnabled().get()) {
                items.addAll(landingPagesManager.getAccountActivityItems(afterDateTime))
            }
            if (accountActivitySettings.formsEnabled().get()) {
                items.addAll(formsManager.getAccountActivityItems(afterDateTime))
            }
            if (accountActivitySettings.autorespondersEnabled().get()) {
                items.addAll(autorespondersManager.getAccountActivityItems(afterDateTime))
            }
            if (accountActivitySettings.webinarsEnabled().get()) {
                items.addAll(webinarsManager.getAccountActivityItems(afterDateTime))
            }
            if (accountActivitySettings.automationEnabled().get()) {
                items.addAll(automationManager.getAccountActivityItems(afterDateTime))
            }

            return items
        }

    /**
     * Recomputed on every read, so each enabled source above gets its own cutoff, seven days
     * before the moment it is read.
     */
    private val afterDateTime: LocalDateTime
        get() = LocalDateTime.now().minusDays(RECENT_ACTIVITY_DAYS)

    fun getAllAsyncAccountActivityItems(callback: Callback<List<AccountActivityItem<*, *>>>) {
        // The batch fills this list and the onSuccess lambda returns it, so the callback receives
        // the same instance.
        val items = ArrayList<AccountActivityItem<*, *>>()

        connection.callInBatch(WrapBatch.builder(callback)
                .run(BinaryOperator<GetResponseRestApi> { api ->
                    if (accountActivitySettings.contactsEnabled().get() && permissionManager.isGrantedAnyOf("read/statistics_email_analytics", "write/statistics_email_analytics")) {
                        // Only the date part of the cutoff is passed, together with the REST id of
                        // the current campaign.
                        subscriptionStatsManager.getAsyncRecentItems(api, CampaignUtils.getRestCampaignId(data.campaignsObserver.get()), afterDateTime.toLocalDate(), items)
                    }
                })
                .onSuccess({ items }))
    }


    companion object {
        /**
         * The number of days subtracted from now to form the activity cutoff.
         */
        private const val RECENT_ACTIVITY_DAYS = 7
    }
}
