/*
 * Keeps the account's forms in the shared data store and serves them to pinned-item lists, account
 * activity feeds and global search. Both download paths check the "write/webforms" permission
 * first: with it they fetch forms from the API, and without it they store an empty list, so every
 * reader below then finds no forms. All readers work from the list held in data.formsObserver, so
 * their results depend on a download having been saved there earlier. refreshForms wraps the
 * reactive download in its own ObservableTransaction and commits it only once the download
 * completes.
 */
package com.melmeren.getresponse.managers

import com.github.kubatatami.judonetworking.builders.operators.BinaryOperator
import com.github.kubatatami.judonetworking.callbacks.DecoratorCallback
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback
import com.github.kubatatami.judonetworking.observers.ObservableTransaction
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.GetResponseRestApi
import com.melmeren.getresponse.api.rest.models.Form
import com.melmeren.getresponse.fragments.account_activity.items.FormsCreatedOnView_
import com.melmeren.getresponse.models.account_activity.AccountActivityItem
import com.melmeren.getresponse.models.dashboard.GlobalSearchCategory
import com.melmeren.getresponse.models.dashboard.GlobalSearchCategory.OpenAllMatches
import com.melmeren.getresponse.models.dashboard.GlobalSearchItem
import com.melmeren.getresponse.models.lists.FormPinList
import com.melmeren.getresponse.utils.PersistUtils

import io.reactivex.Completable
import io.reactivex.Single

import org.joda.time.LocalDateTime

open class FormsManager : Manager(), AccountActivityItemsSource,
    GlobalSearchCategorySource<Form> {

    /**
     * Ids from the persisted FormPinList are resolved, in stored order, against the cached forms.
     * An id with no cached match is dropped, so an empty cache gives an empty list.
     */
    val pinnedItems: List<Form>
        get() {
            val formPinList = PersistUtils
                .get(context, FormPinList::class.java)
            return formPinList.mapNotNull { findForm(it) }
        }

    fun downloadForms(transaction: ObservableTransaction): Completable {
        // fromCallable defers the permission check until subscription, so each subscriber sees the
        // permission as it stands then, not as it stood when this Completable was built.
        return Single.fromCallable { permissionManager.isGranted("write/webforms") }
            .flatMap {
                if (it) {
                    connection.api.forms()
                } else {
                    // Lacking permission still flows into saveResults, which replaces any cached
                    // forms with an empty list.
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
     * success the list is stored under the given transaction through the DecoratorCallback wrapped
     * around the caller's callback.
     */
    @JvmOverloads
    fun downloadForms(api: GetResponseRestApi,
                      transaction: ObservableTransaction,
                      callback: DefaultCallback<List<Form>>? = null) {
        when {
            permissionManager.isGranted("write/webforms") -> {
                api.forms(DecoratorCallback.Builder(callback)
                    .onSuccess(BinaryOperator<List<Form>> {
                        data.formsObserver.set(it, transaction)
                    }).build())
            }
            else -> {
                // Without permission the API is not called: the cache is cleared and the callback
                // receives an empty mutable list.
                saveResults(emptyList(), transaction)
                putValueToCallback(callback, mutableListOf())
            }
        }
    }

    private fun saveResults(list: List<Form>, transaction: ObservableTransaction) {
        data.formsObserver.set(list, transaction)
    }

    private fun findForm(id: String): Form? {
        // This is a linear scan of the cached forms, and if ids repeat, the first match wins.
        return data.formsObserver.get().firstOrNull { it.id == id }
    }

    /**
     * The result is empty when the permission is lacking.
     */
    override fun getAccountActivityItems(afterDate: LocalDateTime): List<AccountActivityItem<*, *>> {
        val items = mutableListOf<AccountActivityItem<*, *>>()

        if (permissionManager.isGranted("write/webforms")) {
            addRecentCreatedItems(afterDate, items)
        }

        return items
    }

    private fun addRecentCreatedItems(afterDate: LocalDateTime, items: MutableList<AccountActivityItem<*, *>>) {
        // isAfter is strict, so a form created exactly at afterDate is left out. Each item carries
        // createdOn as its date, the view class that renders it, and the form itself.
        data.formsObserver.get().forEach { form ->
            if (form.createdOn.isAfter(afterDate)) {

                items.add(AccountActivityItem(form.createdOn,
                    FormsCreatedOnView_::class.java,
                    form))
            }
        }
    }

    override fun addLocalSearchCategory(
            filter: String,
            globalSearchModels: MutableList<GlobalSearchCategory>,
            openAllMatches: OpenAllMatches,
            openItemListener: GlobalSearchItem.OpenItemListener<Form>) {
        // Without permission no category is added at all, not even an empty one. The context!!
        // assertion throws if context is null.
        if (permissionManager.isGranted("write/webforms")) {
            globalSearchModels.add(
                    GlobalSearchCategory(
                            context!!.getString(R.string.forms),
                            getGlobalSearchItem(
                                    filter,
                                    openItemListener),
                            false,
                            openAllMatches))
        }
    }

    /**
     * The transaction is created once, when refreshForms is called, and is shared by every
     * subscription to the returned Completable. commit runs only after downloadForms completes, so
     * a failed download leaves the transaction uncommitted.
     */
    fun refreshForms(): Completable {
        return Single
                .just(ObservableTransaction())
                .flatMapCompletable { t: ObservableTransaction ->
                    downloadForms(t)
                            .doOnComplete { t.commit() }
                }
    }

    private fun getGlobalSearchItem(
            filter: String,
            openItemListener: GlobalSearchItem.OpenItemListener<Form>): List<GlobalSearchItem<*>> {
        // The match is a case-insensitive substring test on name, so an empty filter matches every
        // form; filter "news" matches a form named "Newsletter signup". Image URLs are built from
        // connection.imageDomain with the flag true.
        return data.formsObserver.get()
            .filter { it.name.contains(filter, ignoreCase = true) }
            .map { form ->
                GlobalSearchItem(form.id,
                    form.name,
                    form.getImageUrl(connection.imageDomain, true),
                    form,
                    openItemListener)
            }
    }

}
