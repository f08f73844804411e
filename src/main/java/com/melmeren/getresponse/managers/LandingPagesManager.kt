/*
 * Keeps the account's landing pages in the shared data store and serves them to pinned-item lists,
 * account activity feeds, URL lookup and global search. Both download paths check the
 * "write/manage_landing_page" permission: with it they fetch pages from the API, and without it
 * they store an empty list, so every reader below then finds no pages. All readers use the list in
 * data.landingPagesObserver, so a download must have been saved first. refreshLandingPages creates
 * an ObservableTransaction, runs the reactive download into it and commits it only after the
 * download completes.
 */
package com.melmeren.getresponse.managers

import com.github.kubatatami.judonetworking.builders.operators.BinaryOperator
import com.github.kubatatami.judonetworking.callbacks.DecoratorCallback
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback
import com.github.kubatatami.judonetworking.observers.ObservableTransaction
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.GetResponseRestApi
import com.melmeren.getresponse.api.rest.models.LandingPage
import com.melmeren.getresponse.fragments.account_activity.items.LandingPageCreatedOnView_
import com.melmeren.getresponse.models.account_activity.AccountActivityItem
import com.melmeren.getresponse.models.dashboard.GlobalSearchCategory
import com.melmeren.getresponse.models.dashboard.GlobalSearchCategory.OpenAllMatches
import com.melmeren.getresponse.models.dashboard.GlobalSearchItem
import com.melmeren.getresponse.models.lists.LandingPagePinList
import com.melmeren.getresponse.utils.PersistUtils

import io.reactivex.Completable
import io.reactivex.Single

import org.joda.time.LocalDateTime

open class LandingPagesManager : Manager(), AccountActivityItemsSource,
    GlobalSearchCategorySource<LandingPage> {

    /**
     * Ids from the persisted LandingPagePinList are resolved, in stored order, against the cached
     * pages. An id with no cached page is dropped, so an empty cache gives an empty list.
     */
    val pinnedItems: List<LandingPage>
        get() {
            val formPinList = PersistUtils
                    .get(context, LandingPagePinList::class.java)
            return formPinList.mapNotNull { findLandingPage(it) }
        }

    fun downloadLandingPages(transaction: ObservableTransaction): Completable {
        // fromCallable defers the permission check until subscription rather than evaluating it
        // when the Completable is built.
        return Single.fromCallable { permissionManager.isGranted("write/manage_landing_page") }
            .flatMap {
                if (it) {
                    connection.api.landingPages()
                } else {
                    // Without permission an empty list still reaches saveResults, which clears any
                    // cached pages.
                    Single.just(emptyList())
                }
            }
            .doOnSuccess { formList ->
                saveResults(formList, transaction)
            }
            .ignoreElement()
    }

    /**
     * This is the callback-based variant, and JvmOverloads lets Java callers omit the callback. On
     * success the list is saved under the given transaction through the DecoratorCallback wrapped
     * around the caller's callback.
     */
    @JvmOverloads
    fun downloadLandingPages(api: GetResponseRestApi,
                             transaction: ObservableTransaction,
                             callback: DefaultCallback<List<LandingPage>>? = null) {
        when {
            permissionManager.isGranted("write/manage_landing_page") ->
                api.landingPages(DecoratorCallback.Builder(callback)
                    .onSuccess(BinaryOperator<List<LandingPage>> { list ->
                        saveResults(list, transaction)
                    })
                    .build())
            else -> {
                // Without permission the API is skipped: the cache is cleared and the callback
                // gets an empty mutable list.
                saveResults(emptyList(), transaction)
                putValueToCallback(callback, mutableListOf())
            }
        }
    }

    private fun saveResults(list: List<LandingPage>, transaction: ObservableTransaction) {
        data.landingPagesObserver.set(list, transaction)
    }

    private fun findLandingPage(id: String): LandingPage? {
        // This is a linear scan, and if ids repeat, the first page with a matching id is returned.
        return data.landingPagesObserver.get().firstOrNull { it.id == id }
    }

    /**
     * The result is empty when the permission is lacking.
     */
    override fun getAccountActivityItems(afterDate: LocalDateTime): List<AccountActivityItem<*, *>> {
        val items = mutableListOf<AccountActivityItem<*, *>>()

        if (permissionManager.isGranted("write/manage_landing_page")) {
            addRecentCreatedItems(afterDate, items)
        }

        return items
    }

    private fun addRecentCreatedItems(afterDate: LocalDateTime, items: MutableList<AccountActivityItem<*, *>>) {
        // isAfter is strict, so a page created exactly at afterDate is excluded. Each item carries
        // createdOn, the view class that renders it, and the page.
        data.landingPagesObserver.get().forEach { page ->
            if (page.createdOn.isAfter(afterDate)) {

                items.add(AccountActivityItem(page.createdOn,
                        LandingPageCreatedOnView_::class.java,
                        page))
            }
        }
    }

    /**
     * Returns the page's url field as stored, with no formatting or domain added.
     */
    fun getLandingPageUrl(landingPage: LandingPage): String {
        return landingPage.url
    }

    override fun addLocalSearchCategory(
            filter: String,
            globalSearchModels: MutableList<GlobalSearchCategory>,
            openAllMatches: OpenAllMatches,
            openItemListener: GlobalSearchItem.OpenItemListener<LandingPage>) {
        // Without permission no category is added, not even an empty one. context!! throws if
        // context is null.
        if (permissionManager.isGranted("write/manage_landing_page")) {
            globalSearchModels.add(
                    GlobalSearchCategory(
                            context!!.getString(R.string.landing_page),
                            getGlobalSearchItem(
                                    filter,
                                    openItemListener),
                            false,
                            openAllMatches))
        }
    }

    /**
     * One transaction is created when this is called and is reused by every subscription to the
     * returned Completable. commit runs only once downloadLandingPages completes, so an error
     * leaves it uncommitted.
     */
    fun refreshLandingPages(): Completable {
        return Single
                .just(ObservableTransaction())
                .flatMapCompletable { t: ObservableTransaction ->
                    downloadLandingPages(t)
                            .doOnComplete { t.commit() }
                }
    }

    private fun getGlobalSearchItem(
            filter: String,
            openItemListener: GlobalSearchItem.OpenItemListener<LandingPage>): List<GlobalSearchItem<LandingPage>> {
        // Search matches on metaTitle, not on any other field, with a case-insensitive substring
        // test; filter "promo" matches "Summer Promo", and an empty filter matches every page.
        // metaTitle also serves as the displayed label.
        return data.landingPagesObserver.get()
            .filter { it.metaTitle.contains(filter, ignoreCase = true) }
            .map { landingPage ->
                GlobalSearchItem(landingPage.id,
                    landingPage.metaTitle,
                    landingPage.getImageUrl(connection.imageDomain, true),
                    landingPage,
                    openItemListener)
            }
    }

}
