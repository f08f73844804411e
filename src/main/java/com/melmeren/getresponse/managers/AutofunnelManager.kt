/*
 * Serves autofunnel data: whether it may be shown, which items are pinned, and fetches of the
 * list, statistics and details. Visibility comes from permissionManager combined with
 * AccountManager.hasFunnel, so it depends on the account package already being stored.
 * downloadAutofunnel checks that gate at subscription time and stores the list under a
 * transaction, while refreshAutofunnels skips the gate, stores without a transaction and also
 * returns the list. Stats and details are returned without being stored, and pinned items are
 * resolved against whatever list is currently stored.
 */
package com.melmeren.getresponse.managers

import com.github.kubatatami.judonetworking.observers.ObservableTransaction
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel
import com.melmeren.getresponse.api.rest.models.autofunnel.AutofunnelStats
import com.melmeren.getresponse.api.rest.models.autofunnel.AutofunnelStatsPeriod
import com.melmeren.getresponse.models.lists.AutofunnelPinList
import com.melmeren.getresponse.utils.PersistUtils

import io.reactivex.Completable
import io.reactivex.Single

open class AutofunnelManager : Manager() {
    protected lateinit var accountManager: AccountManager

    fun shouldShowFunnel(): Boolean {
        return permissionManager.shouldShowAutofunnel(accountManager.hasFunnel)
    }

    /**
     * Keeps the persisted pin order and drops ids with no stored match, so pins [a, b, c] against
     * stored [c, a] give [a, c].
     */
    fun getPinnedItems(): List<Autofunnel> {
        val ids = PersistUtils.get(context, AutofunnelPinList::class.java)
        val result = ArrayList<Autofunnel>()
        for (id in ids) {
            // Scans the stored list once for each pinned id.
            val item = data.autofunnelsObserver.get().firstOrNull { pId -> pId.autofunnelId == id }
            if (item != null) {
                result.add(item)
            }
        }
        return result
    }

    internal fun downloadAutofunnel(transaction: ObservableTransaction): Completable {
        // When shouldShowFunnel is false this completes without calling the API and leaves the
        // stored list unchanged.
        return Single.fromCallable<Boolean> { shouldShowFunnel() }
            .flatMapCompletable { token ->
                if (token) {
                    return@flatMapCompletable connection.api.autofunnels()
                        .doOnSuccess { autofunnelList -> data.autofunnelsObserver.set(autofunnelList, transaction) }
                        .ignoreElement()
                } else {
                    return@flatMapCompletable Completable.complete()
                }
            }
    }

    fun refreshAutofunnels(): Single<List<Autofunnel>> {
        return connection.api.autofunnels()
            .doOnSuccess { autofunnelList -> data.autofunnelsObserver.set(autofunnelList) }
    }

    fun downloadAutofunnelStats(id: String, period: AutofunnelStatsPeriod): Single<AutofunnelStats> {
        // The period is sent as its param value.
        return connection.api.autofunnelStats(id, period.param)
    }

    fun downloadAutofunnelDetails(id: String): Single<Autofunnel> {
        return connection.api.autofunnelDetails(id)
    }
}
