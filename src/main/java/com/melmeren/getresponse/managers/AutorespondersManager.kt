/*
 * Keeps the autoresponder data in `data` in step with the server. Each download fills two
 * observers inside one transaction: a map keyed by autoresponderId and a list of only the
 * time-based autoresponders, ordered by dayOfCycle. Local edits change those collections in place
 * and then notify observers directly. Pinned items, account activity items and global search
 * results are all read back from the two observers. The download paths ask permissionManager
 * first; when it refuses, they store empty data instead of leaving older entries in place.
 */
package com.melmeren.getresponse.managers

import com.github.kubatatami.judonetworking.callbacks.Callback
import com.github.kubatatami.judonetworking.callbacks.DecoratorCallback
import com.github.kubatatami.judonetworking.observers.ObservableTransaction
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.GetResponseRestApi
import com.melmeren.getresponse.api.rest.models.Autoresponder
import com.melmeren.getresponse.fragments.account_activity.items.AutoresponderCreatedOnView_
import com.melmeren.getresponse.models.account_activity.AccountActivityItem
import com.melmeren.getresponse.models.dashboard.GlobalSearchCategory
import com.melmeren.getresponse.models.dashboard.GlobalSearchItem
import com.melmeren.getresponse.models.lists.AutoresponderPinList
import com.melmeren.getresponse.utils.PersistUtils
import io.reactivex.Completable
import io.reactivex.Single
import org.joda.time.LocalDateTime

/**
 * Autoresponders manager class
 */
open class AutorespondersManager : Manager(), AccountActivityItemsSource, GlobalSearchCategorySource<Autoresponder> {


    val pinnedItems: List<Autoresponder>
        get() {
            // Pinned ids with no matching entry in the map are skipped, so the result can be
            // shorter than the pin list; the order follows the pin list.
            val pinnedIdList = PersistUtils.get(context, AutoresponderPinList::class.java)
            val pinnedItems = ArrayList<Autoresponder>()
            for (id in pinnedIdList) {
                val autoresponder = data.autorespondersObserver.get()[id]
                if (autoresponder != null) {
                    pinnedItems.add(autoresponder)
                }
            }
            return pinnedItems
        }


    /**
     * Unlike downloadAutoresponders, this has no permission check and always commits its own
     * transaction once the request succeeds.
     */
    fun refreshAutoResponders(): Single<List<Autoresponder>> {
        return connection.api.autoresponders()
            .doOnSuccess {
                val transaction = ObservableTransaction()
                fillAutoresponders(it, transaction)
                transaction.commit()
            }
    }

    /**
     * The permission is read when the Completable is subscribed, not when it is built. A refusal
     * still passes an empty list to fillAutoresponders, which clears both observers.
     */
    fun downloadAutoresponders(transaction: ObservableTransaction?): Completable {
        return Single.fromCallable {
            permissionManager.shouldDownloadAutoresponders()
        }.flatMap { shouldDownload ->
            if (shouldDownload) {
                connection.api.autoresponders()
            } else {
                Single.just(emptyList())
            }
        }.doOnSuccess {
            fillAutoresponders(it, transaction)
        }.ignoreElement()
    }

    /**
     * When the permission is refused, no request is made: the stored data is cleared and the
     * callback is given an empty list.
     */
    @JvmOverloads
    fun downloadAutoresponders(api: GetResponseRestApi, transaction: ObservableTransaction?, callback: Callback<List<Autoresponder>>? = null) {
        if (permissionManager.shouldDownloadAutoresponders()) {
            api.autoresponders(DecoratorCallback.builder(callback).onSuccess { result ->
                fillAutoresponders(result, transaction)
            })
        } else {
            fillAutoresponders(emptyList(), transaction)
            putValueToCallback(callback, ArrayList())
        }
    }

    private fun fillAutoresponders(data: List<Autoresponder>, optionalTransaction: ObservableTransaction?) {
        val transaction = optionalTransaction ?: ObservableTransaction()
        // Only a transaction created here is committed here; one passed in by the caller is left
        // for the caller to commit, so more changes can join it first.
        val canCommit = optionalTransaction == null
        // Example: time-based items with dayOfCycle 3, 0, 1 are stored as 0, 1, 3. Items that are
        // not time-based go only into the map.
        this.data.timeObserver.set(data.filter { it.isTimeBased }.sortedBy { it.triggerSettings.dayOfCycle }.toMutableList(), transaction)
        // associateBy keeps the last autoresponder when two share an autoresponderId.
        this.data.autorespondersObserver.set(data.associateBy { it.autoresponderId }.toMutableMap(), transaction)
        if (canCommit) {
            transaction.commit()
        }
    }

    /**
     * Remove autoresponder from data provider.
     *
     * @param autoresponder autoresponder
     */
    fun removeAutoresponder(autoresponder: Autoresponder) {
        (data.autorespondersObserver.get() as MutableMap<String, Autoresponder>).remove(autoresponder.id)
        (data.timeObserver.get() as MutableList<Autoresponder>).remove(autoresponder)
        // The casts above rely on fillAutoresponders having stored a mutable map and list. Both
        // observers are notified even when nothing was removed.
        data.autorespondersObserver.notifyObservers()
        data.timeObserver.notifyObservers()
    }

    /**
     * Refresh autoresponder.
     *
     * @param autoresponder autoresponder
     */
    fun refreshAutoresponder(autoresponder: Autoresponder) {
        (data.autorespondersObserver.get() as MutableMap<String, Autoresponder>)[autoresponder.id] = autoresponder

        val autoresponderList = data.timeObserver.get() as MutableList<Autoresponder>
        // Replacing at the same index keeps the dayOfCycle order. An autoresponder missing from
        // the list is not added. Found by id: Message.equals also compares the status, which the
        // server's answer has just changed.
        val index = autoresponderList.indexOfFirst { it.id == autoresponder.id }
        // The map observer is notified on every call; the list observer only when an entry was
        // replaced.
        if (index >= 0) {
            autoresponderList.removeAt(index)
            autoresponderList.add(index, autoresponder)
            data.timeObserver.notifyObservers()
        }
        data.autorespondersObserver.notifyObservers()
    }

    override fun getAccountActivityItems(afterDate: LocalDateTime): List<AccountActivityItem<*, *>> {
        val activities = ArrayList<AccountActivityItem<*, *>>()
        // Only the time-based list is scanned, so autoresponders that are not time-based never
        // appear as activity.
        if (permissionManager.shouldDownloadAutoresponders()) {
            addRecentCreatedItems(afterDate, activities)
        }
        return activities
    }

    private fun addRecentCreatedItems(afterDate: LocalDateTime, activities: MutableList<AccountActivityItem<*, *>>) {
        for (autoresponder in data.timeObserver.get()) {
            // The comparison is strict: an autoresponder created exactly at afterDate is left out.
            if (autoresponder.createdOn.isAfter(afterDate)) {
                activities.add(AccountActivityItem(
                    autoresponder.createdOn, AutoresponderCreatedOnView_::class.java, autoresponder))
            }
        }
    }

    override fun addLocalSearchCategory(filter: String, globalSearchModels: MutableList<GlobalSearchCategory>, openAllMatches: GlobalSearchCategory.OpenAllMatches,
                                        openItemListener: GlobalSearchItem.OpenItemListener<Autoresponder>) {
        // The category is added only when this permission is granted, so the search results can
        // omit autoresponders entirely.
        if (permissionManager.isGranted("read/manage_autoresponders")) {
            globalSearchModels.add(GlobalSearchCategory(
                context!!.getString(R.string.autoresponders),
                getGlobalSearchItem(filter, openItemListener), false, openAllMatches))
        }
    }

    private fun getGlobalSearchItem(filter: String, openItemListener: GlobalSearchItem.OpenItemListener<Autoresponder>): List<GlobalSearchItem<*>> {
        // Keeps entries whose name contains the filter, ignoring case, sorts them with the shared
        // message comparator, and maps each to an item with its image URL.
        return data.autorespondersObserver.get()!!.values.filter {
            it.nameContainsIgnoringCase(filter)
        }.sortedWith(MessageManager.getDefaultMessagesComparator()).map {
            GlobalSearchItem(it.id, it.name, it.getImageUrl(connection.imageDomain, true), it, openItemListener)
        }
    }
}
