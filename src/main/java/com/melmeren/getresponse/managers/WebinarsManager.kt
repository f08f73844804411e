/*
 * Fetches the account's webinars, keeps them in the shared data.webinarsObserver, and answers
 * activity-feed and global-search queries from that stored list. Access is gated by the
 * "write/webinars" permission: without it the downloads store an empty list and the queries add
 * nothing. The Rx and callback download paths both end in saveResults, which writes under the
 * caller's transaction. refreshWebinars makes its own transaction and commits it once the download
 * completes.
 */
package com.melmeren.getresponse.managers

import com.github.kubatatami.judonetworking.builders.operators.BinaryOperator
import com.github.kubatatami.judonetworking.callbacks.Callback
import com.github.kubatatami.judonetworking.callbacks.DecoratorCallback
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback
import com.github.kubatatami.judonetworking.observers.ObservableTransaction
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.GetResponseRestApi
import com.melmeren.getresponse.api.rest.models.Webinar
import com.melmeren.getresponse.fragments.account_activity.items.WebinarCreatedOnView_
import com.melmeren.getresponse.models.account_activity.AccountActivityItem
import com.melmeren.getresponse.models.dashboard.GlobalSearchCategory
import com.melmeren.getresponse.models.dashboard.GlobalSearchItem
import com.melmeren.getresponse.utils.ui.VectorDrawableUtils
import io.reactivex.Completable
import io.reactivex.Single
import org.joda.time.LocalDateTime

open class WebinarsManager : Manager(), AccountActivityItemsSource, GlobalSearchCategorySource<Webinar> {

    /**
     * Must be set before getGlobalSearchItem runs, or reading this lateinit property throws.
     */
    protected lateinit var vectorDrawableUtils: VectorDrawableUtils

    fun downloadWebinars(transaction: ObservableTransaction): Completable{
        // fromCallable defers the permission check to subscription time, so each subscription
        // checks it again.
        return Single.fromCallable { permissionManager.isGranted("write/webinars") }
                .flatMap { granted ->
                    if (granted){
                        connection.api.webinars()
                    } else {
                        // The empty list still reaches saveResults, so a missing permission
                        // replaces any previously stored webinars.
                        Single.just<List<Webinar>>(listOf())
                    }
                }.doOnSuccess{ webinars -> saveResults(webinars, transaction) }.ignoreElement()
    }

    /**
     * Generates a two-argument overload for Java callers, with the callback left null.
     */
    @JvmOverloads
    fun downloadWebinars(api: GetResponseRestApi, transaction: ObservableTransaction, callback: DefaultCallback<List<Webinar>>? = null) {
        if (permissionManager.isGranted("write/webinars")) {
            // The decorated callback runs saveResults on success; the given callback may be null.
            api.webinars(DecoratorCallback.Builder(callback)
                    .onSuccess(BinaryOperator<List<Webinar>> {
                        webinars -> saveResults(webinars, transaction)
                    }).build())
        } else {
            // Mirrors the Rx path: the stored list is replaced with an empty one and the callback
            // gets an empty list.
            saveResults(emptyList(), transaction)
            putValueToCallback(callback, ArrayList())
        }
    }

    private fun saveResults(webinars: List<Webinar>, transaction: ObservableTransaction) {
        data.webinarsObserver.set(webinars, transaction)
    }

    override fun getAccountActivityItems(afterDate: LocalDateTime): List<AccountActivityItem<*, *>> {
        if (permissionManager.isGranted("write/webinars")){
            return data.webinarsObserver.get().filter {
                // Strictly after: a webinar created exactly at afterDate is left out.
                it.createdOn.isAfter(afterDate)
            }.map {
                AccountActivityItem(it.createdOn, WebinarCreatedOnView_::class.java, it)
            }
        }
        return emptyList()
    }

    override fun addLocalSearchCategory(filter: String, globalSearchModels: MutableList<GlobalSearchCategory>, openAllMatches: GlobalSearchCategory.OpenAllMatches, openItemListener: GlobalSearchItem.OpenItemListener<Webinar>) {
        if (permissionManager.isGranted("write/webinars")) {
            // The category is added even when no webinar matches the filter, with an empty item
            // list.
            globalSearchModels.add(GlobalSearchCategory(
                    context.getString(R.string.webinars),
                    getGlobalSearchItem(filter, openItemListener),
                    false, openAllMatches))
        }
    }

    fun refreshWebinars(): Completable{
        // Each subscription gets a fresh transaction; it is committed only on success, so a failed
        // download never commits.
        return Single.just(ObservableTransaction()).flatMapCompletable { transaction ->
            downloadWebinars(transaction).doOnComplete { transaction.commit() }
        }
    }

    private fun getGlobalSearchItem(filter: String, openItemListener: GlobalSearchItem.OpenItemListener<Webinar>): List<GlobalSearchItem<*>> {
        return data.webinarsObserver.get()
                .filter { it.name.contains(filter, true) }
                .map {
                    GlobalSearchItem(it.id, it.name,
                            vectorDrawableUtils.getWebinarDrawable(it.isUpcoming),
                            it, openItemListener)
                }
    }
}
