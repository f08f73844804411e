/*
 * Fetches account-related records from the REST API and stores each one in the shared data holder,
 * exposing every fetch as a Completable that carries no value. The account and billing fetches
 * first run hasPermission inside Single.fromCallable, so the check happens at subscription time
 * and, when it fails, they complete without any request. The limits fetch stores its result under
 * a transaction supplied by the caller. hasFunnel reads the stored package, so it can only be true
 * after downloadPackage has succeeded.
 */
package com.melmeren.getresponse.managers

import com.github.kubatatami.judonetworking.observers.ObservableTransaction
import com.melmeren.getresponse.utils.api.BillingUtils
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Completable
import io.reactivex.Single

open class AccountManager : Manager() {
    companion object {
        private const val DASHBOARD_DISPLAY_LIMIT_THRESHOLD = 0.7f
    }

    protected lateinit var analyticsUtils: AnalyticsUtils

    val hasFunnel: Boolean
        get() {
            // False while no package has been stored yet, for example before downloadPackage
            // completes.
            return data.accountPackage.get() != null && data.accountPackage.get().hasAutofunnel()
        }

    internal fun downloadAccount(): Completable {
        // fromCallable evaluates the permission when subscribed, not when this Completable is
        // built, so it sees the settings current at that moment.
        return Single.fromCallable<Boolean> { hasPermission() }
            .flatMapCompletable { hasPermission ->
                if (hasPermission) {
                    return@flatMapCompletable connection.api.account()
                        .doOnSuccess { account -> data.accountObserver.set(account) }
                        .ignoreElement()
                } else {
                    return@flatMapCompletable Completable.complete()
                }
            }
    }

    internal fun downloadPackage(): Completable {
        return connection.api.accountPackage()
            .doOnSuccess { accountPackage -> data.accountPackage.set(accountPackage) }
            .ignoreElement()
    }

    internal fun downloadLegal(): Completable {
        return connection.api.accountLegal()
            .doOnSuccess { accountLegal -> data.accountLegal.set(accountLegal) }
            .ignoreElement()
    }

    internal fun downloadLimits(transaction: ObservableTransaction): Completable {
        // The limits are set together with the caller's transaction rather than on their own.
        return connection.api.limits()
            .doOnSuccess { accountLimits -> data.accountLimits.set(accountLimits, transaction) }
            .ignoreElement()
    }

    internal fun downloadBilling(): Completable {
        return Single.fromCallable<Boolean> { hasPermission() }
            .flatMapCompletable { hasPermission ->
                if (hasPermission) {
                    return@flatMapCompletable connection.api.billing()
                        .doOnSuccess { billing ->
                            data.billingObserver.set(billing)
                            // Each successful billing fetch also reports analytics dimension 3 as
                            // "Free" or "Paid", chosen by BillingUtils.isFreeAccount.
                            analyticsUtils.sendDimension(
                                3,
                                if (BillingUtils.isFreeAccount(billing)) "Free" else "Paid"
                            )
                        }
                        .ignoreElement()
                } else {
                    return@flatMapCompletable Completable.complete()
                }
            }
    }

    fun hasPermission(): Boolean {
        // Both conditions must hold, so a user whose type is "subuser" is refused even when the
        // permission is granted.
        return permissionManager.isGranted("write/edit_account_details") && settings.userType().get() != "subuser"
    }
}
