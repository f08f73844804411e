/*
 * Keeps the app's cached newsletters, drafts, automation messages and split tests in the shared
 * data observers in step with the REST API, and serves them to the global search and account
 * activity screens. Refreshes build one ObservableTransaction, download every category
 * (newsletters are paged), write each observer through that transaction and commit only after the
 * download completes. Deletes and schedule cancellations call the API first and then edit the
 * cached lists and map in place before notifying observers themselves. The search and activity
 * methods only read what the observers hold, so they show nothing new until a refresh or edit has
 * run.
 */
package com.melmeren.getresponse.managers

import com.github.kubatatami.judonetworking.builders.operators.BinaryOperator
import com.github.kubatatami.judonetworking.callbacks.Callback
import com.github.kubatatami.judonetworking.callbacks.DecoratorCallback
import com.github.kubatatami.judonetworking.observers.ObservableTransaction
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.GetResponseRestApi
import com.melmeren.getresponse.api.rest.models.Newsletter
import com.melmeren.getresponse.api.rest.models.SplitTest
import com.melmeren.getresponse.api.rest.utils.HeadersUtils
import com.melmeren.getresponse.fragments.account_activity.items.DraftCreatedView_
import com.melmeren.getresponse.fragments.account_activity.items.NewsletterSentOnView_
import com.melmeren.getresponse.fragments.account_activity.items.NewsletterStats24View_
import com.melmeren.getresponse.models.NewslettersGroup
import com.melmeren.getresponse.models.account_activity.AccountActivityItem
import com.melmeren.getresponse.models.dashboard.GlobalSearchCategory
import com.melmeren.getresponse.models.dashboard.GlobalSearchItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import org.joda.time.LocalDateTime

open class NewslettersManager : Manager(), AccountActivityItemsSource, GlobalSearchCategorySource<Newsletter> {

    /**
     * Null when no cached newsletter is delivered; otherwise the delivered one with the latest
     * sendOn.
     */
    val lastDelivered: Newsletter?
        get() = data.newslettersObserver.get()
                .filter { it.isDelivered }
                .maxBy { it.sendOn }

    private fun downloadSplitTests(transaction: ObservableTransaction): Completable {
        connection.clearMemoryCache(15)
        return connection.api
                .splitTests()
                .doOnSuccess { splitTests ->
                    data.splitTestsMapObserver.set(splitTests.associateBy { it.id }.toMutableMap(), transaction)
                    // The map and list are filled from the same response, so both hold the same
                    // split tests; if two share an id, associateBy keeps the last one in the map.
                    data.splitTestsObserver.set(splitTests.toMutableList(), transaction)
                }
                .ignoreElement()
    }

    /**
     * The cached list and map are updated only when the request succeeds; the caller's callback is
     * wrapped, not replaced.
     */
    fun downloadSplitTest(splitTestId: String, callback: Callback<SplitTest>) {
        downloadSplitTest(splitTestId, connection.api as GetResponseRestApi, callback)
    }

    private fun downloadSplitTest(splitTestId: String, api: GetResponseRestApi, callback: Callback<SplitTest>) {
        connection.clearMemoryCache(15)
        api.splitTest(splitTestId, DecoratorCallback.Builder<SplitTest>(callback)
                .onSuccess(BinaryOperator<SplitTest> { splitTest ->
                    val splitTests = data.splitTestsObserver.get() as MutableList<SplitTest>
                    // Replaces the matching entry in place, or appends the split test when it is
                    // not yet in the cached list.
                    val index = splitTests.indexOf(splitTest)
                    // indexOf matches by SplitTest equality, so a fetched split test that is not
                    // equal to its cached copy is appended rather than replaced.
                    if (index >= 0) splitTests[index] = splitTest else splitTests.add(splitTest)
                    val splitTestsMap = data.splitTestsMapObserver.get() as MutableMap<String, SplitTest>
                    // The map is keyed by the requested id, not by the id in the response.
                    splitTestsMap[splitTestId] = splitTest
                })
                .build())
    }

    /**
     * The observers are only written through the given transaction; the caller is expected to
     * commit it, as refreshNewsletters does.
     */
    fun downloadNewsletters(transaction: ObservableTransaction): Completable {
        return downloadNewsletters()
                .doOnSuccess { newslettersGroup -> fillNewsletterObservers(newslettersGroup, transaction) }
                .ignoreElement()
    }

    private fun downloadNewsletters(): Single<NewslettersGroup> {
        // The permission is checked when the Single is subscribed, not when this method is called.
        return Single.fromCallable { permissionManager.shouldDownloadNewsletters() }
                .flatMap { shouldDownloadNewsletters ->
                    if (shouldDownloadNewsletters) {
                        // All four requests are built before zipping, and zip emits only when each
                        // succeeds, so one failed category fails the whole refresh.
                        val broadcastsAll = downloadAllNewsletters(Newsletter.Type.BROADCAST)
                        val draftsAll = downloadAllNewsletters(Newsletter.Type.DRAFT)
                        val splitTests = connection.api.splitTests()
                        val automationAll = if (permissionManager.shouldShowAutomation()) {
                            downloadAllNewsletters(Newsletter.Type.AUTOMATION)
                        } else {
                            // Without the automation permission the automation list is empty
                            // instead of being requested.
                            Single.just<List<Newsletter>>(emptyList())
                        }
                        Singles.zip<List<Newsletter>, List<Newsletter>, List<SplitTest>, List<Newsletter>, NewslettersGroup>(broadcastsAll, draftsAll, splitTests, automationAll) { broadcasts, drafts, splitTests2, automation ->
                            NewslettersGroup.createFromApiCalls(broadcasts, drafts, splitTests2, automation)
                        }
                    } else {
                        // Without permission an empty group is returned, and storing it replaces
                        // any previously cached newsletters.
                        Single.just(NewslettersGroup())
                    }
                }
    }

    private fun downloadAllNewsletters(type: Newsletter.Type): Single<List<Newsletter>> {
        return (connection.api as GetResponseRestApi)
                .newsletters(type)
                .flatMap { result ->
                    // remaining pages of 1000 items, at most 10
                    val maxPageNumber = Math.min(10, Math.ceil(HeadersUtils(result.headers).totalCount / 1000.0).toInt())
                    // Example: a totalCount of 2500 gives ceil(2.5) = 3, so pages 2 and 3 are
                    // requested after the first; 25000 would give 25, capped to 10; 0 or up to
                    // 1000 gives 1 and only the first page is used.
                    if (maxPageNumber > 1) {
                        // Because maxPageNumber is at least 2 here, the range holds at least one
                        // page and the reduce below never runs on an empty list.
                        Observable.range(2, maxPageNumber - 1)
                                .flatMapSingle<List<Newsletter>> { page ->
                                    (connection.api as GetResponseRestApi)
                                            .newsletters(type, page)
                                            .map { it.result }
                                }
                                .toList()
                                .map { results -> result.result + results.reduce { acc, list -> acc + list } }
                    } else {
                        // The result of the first request is used alone when it covers the whole
                        // total.
                        Single.just(result.result)
                    }
                }
    }


    fun refreshNewsletters(): Completable {
        // The transaction is created when this method is called, and commit runs only on
        // successful completion, so a failed download commits nothing.
        return Single.just(ObservableTransaction())
                .flatMapCompletable { transaction ->
                    downloadNewsletters(transaction)
                            .doOnComplete { transaction.commit() }
                }
    }

    /**
     * Same pattern as refreshNewsletters, but only the split test list and map are replaced.
     */
    fun refreshSplitTests(): Completable {
        return Single.just(ObservableTransaction())
                .flatMapCompletable { transaction ->
                    downloadSplitTests(transaction)
                            .doOnComplete { transaction.commit() }
                }
    }

    /**
     * The callback and Completable variants of delete and cancel share the same data updates, run
     * only after the API call succeeds.
     */
    fun deleteNewsletter(newsletter: Newsletter, callback: Callback<Void>) {
        (connection.api as GetResponseRestApi).deleteNewsletter(newsletter.id, DecoratorCallback.Builder<Void>(callback)
                .onSuccess(BinaryOperator<Void> { deleteNewsletterData(newsletter) })
                .build())
    }

    fun cancelScheduled(newsletter: Newsletter, callback: Callback<Newsletter>) {
        // The cached data is moved using the passed-in newsletter, not the one returned by the
        // API.
        connection.api.cancelScheduled(newsletter.id, DecoratorCallback.Builder<Newsletter>(callback)
                .onSuccess(BinaryOperator<Newsletter> { cancelScheduleData(newsletter) })
                .build())
    }

    fun deleteNewsletter(newsletter: Newsletter): Completable {
        return connection.api.deleteNewsletter(newsletter.id)
                .doOnComplete {
                    deleteNewsletterData(newsletter)
                }
    }

    fun cancelScheduled(newsletter: Newsletter): Completable {
        return connection.api
                .cancelScheduled(newsletter.id)
                .doOnSuccess { cancelScheduleData(newsletter) }
                .ignoreElement()
    }

    /**
     * The newsletter is removed from every cached collection because it may be in any of them;
     * removing an absent entry leaves that collection unchanged.
     */
    private fun deleteNewsletterData(newsletter: Newsletter) {
        (data.newsletterMapObserver.get() as MutableMap<String, Newsletter>).remove(newsletter.id)
        (data.newslettersObserver.get() as MutableList<Newsletter>).remove(newsletter)
        (data.draftsObserver.get() as MutableList<Newsletter>).remove(newsletter)
        (data.automationMessagesObserver.get() as MutableList<Newsletter>).remove(newsletter)

        // Edits in place do not notify by themselves, so each changed observer is notified
        // afterwards.
        data.newsletterMapObserver.notifyObservers()
        data.newslettersObserver.notifyObservers()
        data.draftsObserver.notifyObservers()
        data.automationMessagesObserver.notifyObservers()
    }

    /**
     * Moves the newsletter from the sent list into the drafts and stores the passed object under
     * its id in the map.
     */
    private fun cancelScheduleData(newsletter: Newsletter) {
        (data.newsletterMapObserver.get() as MutableMap<String, Newsletter>).put(newsletter.id, newsletter)
        (data.newslettersObserver.get() as MutableList<Newsletter>).remove(newsletter)
        (data.draftsObserver.get() as MutableList<Newsletter>).add(newsletter)

        data.newslettersObserver.notifyObservers()
        data.draftsObserver.notifyObservers()
        data.newsletterMapObserver.notifyObservers()
    }

    /**
     * With a null transaction the observers are written through a new one that is committed here;
     * with a given one, committing is left to the caller.
     */
    private fun fillNewsletterObservers(newslettersGroup: NewslettersGroup, optionalTransaction: ObservableTransaction?) {
        var transaction = optionalTransaction
        val executeNow = transaction == null
        if (executeNow) {
            transaction = ObservableTransaction()
        }
        data.newslettersObserver.set(newslettersGroup.newsletters, transaction)
        data.draftsObserver.set(newslettersGroup.draft, transaction)
        data.newsletterMapObserver.set(newslettersGroup.newslettersMap, transaction)

        data.splitTestsObserver.set(newslettersGroup.splitTest, transaction)
        data.splitTestsMapObserver.set(newslettersGroup.splitTestMap, transaction)
        data.automationMessagesObserver.set(newslettersGroup.automation, transaction)
        if (executeNow) {
            transaction!!.commit()
        }
    }

    override fun addLocalSearchCategory(filter: String, globalSearchModels: MutableList<GlobalSearchCategory>, openAllMatches: GlobalSearchCategory.OpenAllMatches, openItemListener: GlobalSearchItem.OpenItemListener<Newsletter>) {
        // Nothing is added without the permission; with it, a category is added even when no
        // newsletter matches.
        if (permissionManager.isGrantedReadManageBroadcast) {
            val string = context.getString(R.string.newsletters)
            val globalSearchItem = getGlobalSearchItem(data.newslettersObserver.get(), filter, openItemListener)
            val searchCategory = GlobalSearchCategory(string, globalSearchItem, false, openAllMatches)
            globalSearchModels.add(searchCategory)
        }
    }

    /**
     * Items from the three sources are appended in turn and not sorted here.
     */
    override fun getAccountActivityItems(afterDate: LocalDateTime): List<AccountActivityItem<*, *>> {
        val items = ArrayList<AccountActivityItem<*, *>>()
        if (permissionManager.shouldDownloadNewsletters()) {
            addRecentSendOnItems(afterDate, items)
            addRecentDraftItems(afterDate, items)
            addRecentStats24Items(afterDate, items)
        }
        return items
    }

    private fun addRecentStats24Items(afterDate: LocalDateTime, items: MutableList<AccountActivityItem<*, *>>) {
        for (message in data.newslettersObserver.get()) {
            // A stats item is dated one day after sending and shown only once that day has passed:
            // sent Monday 10:00 and checked Tuesday 11:00 it is included, checked Tuesday 09:00 it
            // is not.
            val date = message.sendOn.plusDays(1)
            if (message.isDelivered && date.isAfter(afterDate) && date.isBefore(LocalDateTime.now())) {
                items.add(AccountActivityItem(date, NewsletterStats24View_::class.java, message))
            }
        }
    }

    private fun addRecentSendOnItems(afterDate: LocalDateTime, items: MutableList<AccountActivityItem<*, *>>) {
        for (message in data.newslettersObserver.get()) {
            // Only delivered newsletters sent strictly after afterDate count; equal times are
            // excluded.
            if (message.isDelivered && message.sendOn.isAfter(afterDate)) {
                items.add(AccountActivityItem(message.sendOn, NewsletterSentOnView_::class.java, message))
            }
        }
    }

    private fun addRecentDraftItems(afterDate: LocalDateTime, items: MutableList<AccountActivityItem<*, *>>) {
        for (message in data.draftsObserver.get()) {
            // Drafts are dated by creation time and need no delivery check.
            if (message.createdOn.isAfter(afterDate)) {
                items.add(AccountActivityItem(message.createdOn, DraftCreatedView_::class.java, message))
            }
        }
    }

    /**
     * Matches are filtered by name, ignoring case, and sorted with the shared message comparator;
     * connection.imageDomain supplies the image URL.
     */
    private fun getGlobalSearchItem(newsletterList: List<Newsletter>, filter: String, openItemListener: GlobalSearchItem.OpenItemListener<*>): List<GlobalSearchItem<*>> {
        return newsletterList
                .filter { it.nameContainsIgnoringCase(filter) }
                .sortedWith(MessageManager.getDefaultMessagesComparator())
                .map { GlobalSearchItem(it.id, it.name, it.getImageUrl(connection.imageDomain, true), it, openItemListener) }
    }


    /**
     * Same as the newsletter category but searches the cached drafts.
     */
    fun addLocalDraftsSearchCategory(filter: String, globalSearchModels: MutableList<GlobalSearchCategory>, openAllMatches: GlobalSearchCategory.OpenAllMatches, openItemListener: GlobalSearchItem.OpenItemListener<Newsletter>) {
        if (permissionManager.isGrantedReadManageBroadcast) {
            val string = context.getString(R.string.drafts)
            val globalSearchItem = getGlobalSearchItem(data.draftsObserver.get(), filter, openItemListener)
            val searchCategory = GlobalSearchCategory(string, globalSearchItem, false, openAllMatches)
            globalSearchModels.add(searchCategory)
        }
    }

    fun addLocalSplitTestSearchCategory(filter: String, globalSearchModels: MutableList<GlobalSearchCategory>, openAllMatches: GlobalSearchCategory.OpenAllMatches, openItemListener: GlobalSearchItem.OpenItemListener<SplitTest>) {
        if (permissionManager.isGrantedReadManageBroadcast) {
            val string = context.getString(R.string.split_tests)
            // Unlike newsletters and drafts, split test matches keep the cached list order and are
            // not sorted.
            val globalSearchItem = data.splitTestsObserver.get()
                    .filter { it.nameContainsIgnoringCase(filter) }
                    .map { GlobalSearchItem(it.id, it.name, it.getImageUrl(connection.imageDomain, true), it, openItemListener) }
            val searchCategory = GlobalSearchCategory(string, globalSearchItem, false, openAllMatches)
            globalSearchModels.add(searchCategory)
        }
    }

    companion object {

        private const val NEWSLETTER_REQUEST_COUNT = 4
    }


}
