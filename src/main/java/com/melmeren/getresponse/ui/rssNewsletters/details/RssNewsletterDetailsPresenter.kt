/*
 * Shows one RSS newsletter's basic info and its stats for a chosen period. bind reads the
 * newsletter from extras, subscribes to the period subject and shows basic info. Each period
 * emitted, starting with LAST_30_DAYS, triggers a stats download whose result reaches the view.
 * periodClicked feeds new periods into that same subject. Because the subject keeps its latest
 * value, a period pushed before bind is the one loaded when bind subscribes.
 */
package com.melmeren.getresponse.ui.rssNewsletters.details

import android.os.Bundle
import com.melmeren.getresponse.api.rest.models.RssNewsletter
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.models.DateOperatorType
import com.melmeren.getresponse.repository.RssNewslettersRepository
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class RssNewsletterDetailsPresenter(private val navigation: GrNavigation,
                                    private val rssNewslettersRepository: RssNewslettersRepository,
                                    private val dataContainer: DataContainer, private val analyticsUtils: AnalyticsUtils) :
        BasePresenter<RssNewsletterDetailsContract.View>(),
        RssNewsletterDetailsContract.Presenter {

    /**
     * Holds the latest chosen period, and its default makes stats load as soon as bind subscribes.
     */
    private val dateOperatorTypeSubject = BehaviorSubject.createDefault(DateOperatorType.LAST_30_DAYS)
    /**
     * Assigned only in bind, so reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var rssNewsletter: RssNewsletter


    companion object {
        const val RSS_NEWSLETTER_KEY = "rssNewsletter"
    }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // The !! throws if the extras hold no newsletter under RSS_NEWSLETTER_KEY.
        rssNewsletter = extras.getParcelable(RSS_NEWSLETTER_KEY)!!
        // switchMap drops an unfinished download when a new period arrives, so an older response
        // cannot replace newer stats. Each result is paired with its period, and an error ends
        // only that download as an empty stream, so the subscription to the subject survives for
        // later clicks.
        dateOperatorTypeSubject
                .switchMap { newValue ->
                    rssNewslettersRepository
                            .downloadRssNewsletterStats(rssNewsletter.rssNewsletterId, newValue)
                            .toObservable()
                            .map { Pair(newValue, it) }
                            .onErrorResumeNext(Observable.empty())
                }
                .subscribe { view.showStats(it.first, it.second) }
                .register(this)

        // Prefer the cached from fields, falling back to the ones stored on the newsletter
        val fromField = dataContainer.fromFieldsObserver.get().find { it.fromFieldId == rssNewsletter.fromField.fromFieldId }
                ?: rssNewsletter.fromField
        // Same id lookup for replyTo, falling back to the newsletter's own value when no cached
        // entry matches.
        val replyTo = dataContainer.fromFieldsObserver.get().find { it.fromFieldId == rssNewsletter.replyTo.fromFieldId }
                ?: rssNewsletter.replyTo
        // The copy carries the matched fields only for display; the stored rssNewsletter keeps its
        // original fields.
        view.showBasicInfo(rssNewsletter.copy(fromField = fromField, replyTo = replyTo))
    }

    override fun periodClicked(dateOperatorType: DateOperatorType) {
        // The value passes through the switchMap set up in bind and starts a new download.
        dateOperatorTypeSubject.onNext(dateOperatorType)
    }
}
