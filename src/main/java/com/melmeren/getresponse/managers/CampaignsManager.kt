/*
 * Caches the account's campaigns as a name-sorted list and an id-keyed map in the shared data
 * observers, and serves lookups from them. refreshCampaigns opens a transaction, downloadCampaigns
 * fills both observers within it, and the commit follows. addCampaign changes both containers in
 * place and then notifies their observers. Lookups only see what the last download or addition
 * stored.
 */
package com.melmeren.getresponse.managers

import com.github.kubatatami.judonetworking.callbacks.Callback
import com.github.kubatatami.judonetworking.callbacks.DecoratorCallback
import com.github.kubatatami.judonetworking.observers.ObservableTransaction
import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.models.AllCampaign

import io.reactivex.Single

import org.joda.time.LocalDateTime

open class CampaignsManager : Manager() {

    /**
     * Falls back to the first campaign in name order when none is flagged default; an empty list
     * makes first() throw NoSuchElementException.
     */
    fun getDefaultCampaign() = data.campaignsObserver.get().firstOrNull { it.isDefault } ?: data.campaignsObserver.get().first()

    /**
     * Each call uses a fresh transaction, and commit runs only after downloadCampaigns completes,
     * so a failed request leaves it uncommitted.
     */
    fun refreshCampaigns() = Single.just(ObservableTransaction())
            .flatMapCompletable { transaction ->
                downloadCampaigns(transaction)
                        .doOnComplete { transaction.commit() }
            }

    fun downloadCampaigns(transaction: ObservableTransaction) =
            connection.api.campaigns()
                    .doOnSuccess { campaigns ->
                        data.campaignsObserver.set(campaigns
                                .sortedBy { it.name }
                                .toMutableList(), transaction)
                        // Keyed by id; if the response repeats an id, associateBy keeps the last
                        // campaign for it.
                        data.campaignMapObserver.set(campaigns
                                .associateBy { it.id }
                                .toMutableMap(), transaction)

                    }
                    .ignoreElement()

    val oldestCampaignCreatedOn
        get() = getOldestCampaignCreatedOn(data.campaignsObserver.get())

    val allCampaigns: List<Campaign>
        get() = if (data.campaignsObserver.get() == null) {
            ArrayList()
        } else {
            data.campaignsObserver.get()
        }

    /**
     * Maps ids to cached Campaign objects in input order and skips ids missing from the map. It
     * returns an empty list if the map was never set, and a repeated id yields a repeated
     * campaign.
     */
    fun convertCampaignIdListToIdStrings(campaignIdList: Collection<String>) =
            mutableListOf<Campaign>().apply {
                if (data.campaignMapObserver.isSet) {
                    for (s in campaignIdList) {
                        if (data.campaignMapObserver.get().containsKey(s)) {
                            add(data.campaignMapObserver.get()[s]!!)
                        }
                    }
                }
            }

    /**
     * Collects the campaign ids into a set, so duplicates collapse and null input gives an empty
     * set.
     */
    fun convertCampaignListToCampaigns(campaignList: Collection<Campaign>?): Set<String> {
        val result = HashSet<String>()
        if (campaignList != null) {
            for (campaign in campaignList) {
                result.add(campaign.id)
            }
        }
        return result
    }

    fun addCampaign(campaign: Campaign) {
        (data.campaignMapObserver.get() as MutableMap<String, Campaign>)[campaign.id] = campaign
        (data.campaignsObserver.get() as MutableList<Campaign>).add(campaign)
        (data.campaignsObserver.get() as MutableList<Campaign>).sort()
        // Both containers were mutated in place rather than replaced, so their observers are
        // notified explicitly.
        data.campaignsObserver.notifyObservers()
        data.campaignMapObserver.notifyObservers()
    }

    fun getCampaignName(campaignId: String): String {
        val campaign = data.campaignMapObserver.get()[campaignId]
        return campaign?.name ?: ""
    }

    companion object {

        val allCampaigns = AllCampaign()

        /**
         * Starts from the current time, so an empty list, or one with no earlier createdOn,
         * returns now, and null dates are skipped. For campaigns created two and five days ago,
         * the loop ends on the five-day-old date.
         */
        fun getOldestCampaignCreatedOn(campaigns: List<Campaign>): LocalDateTime {
            var date = LocalDateTime.now()
            for (campaign in campaigns) {
                if (campaign.createdOn?.isBefore(date) == true) {
                    date = campaign.createdOn
                }
            }
            return date
        }
    }

    fun updateCampaignPostalAndOptinTypes(
            id: String,
            postal: Campaign.Postal,
            optinTypes: Campaign.OptinTypes,
            subscriptionNotifications: Campaign.SubscriptionNotifications,
            callback: Callback<Campaign>
    ) = connection.api.updateCampaignSettings(
            id, postal, optinTypes, subscriptionNotifications,
            DecoratorCallback.Builder(callback)
                    .onSuccess {
                        connection.clearMemoryCache(21)
                    }
                    .build()
    )
}
