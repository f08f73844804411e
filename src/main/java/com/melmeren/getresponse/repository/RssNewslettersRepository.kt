/*
 * Keeps the RSS newsletter list in a shared DataContainer observer and fetches send statistics for
 * a single newsletter. reloadRssNewsletters writes fresh API data into that observer, and
 * observeRssNewsletters streams what it holds, so subscribers see each reload.
 */
package com.melmeren.getresponse.repository

import com.melmeren.getresponse.api.rest.models.RssNewsletter
import com.melmeren.getresponse.api.rest.models.SendStatistics
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.createDateOperator
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.models.DateOperatorType

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class RssNewslettersRepository(
        private val connection: Connection,
        private val dataContainer: DataContainer
) {

    /**
     * The empty error handler ignores failures, so the observer keeps its previous list; the
     * caller owns the returned Disposable.
     */
    fun reloadRssNewsletters(): Disposable =
            connection.api.rssNewsletters()
                    .subscribe({ newsletter ->
                        dataContainer.rssNewsletterObserver.set(newsletter)
                    }, {})

    fun observeRssNewsletters(): Observable<List<RssNewsletter>> =
            dataContainer.rssNewsletterObserver.observe()

    fun downloadRssNewsletterStats(
            id: String,
            dateOperatorType: DateOperatorType
    ): Single<SendStatistics> {
        // The date range comes from the operator type; its from and to bound the statistics query.
        val operator = dateOperatorType.createDateOperator()
        return connection.api.rssNewslettersStats(id, operator.from, operator.to)
                .map { it.firstOrNull() ?: SendStatistics() }
    }

}
