/*
 * Declares newsletter calls: listing by type or campaign, fetching one, creating, updating drafts,
 * cancelling scheduled sends, deleting, and statistics queries including email-client stats and
 * RSS newsletters. Several operations come in two forms, one taking a Callback or CallbackBuilder
 * and returning AsyncResult, the other returning an RxJava Single or Completable; paired forms
 * share path, HTTP method and annotations. Path placeholders {n} are filled from the method
 * arguments by position. Each call that changes data is marked RejectOnMonkeyTest, while many
 * reads are locally cached.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.adapters.RxRequestStatus;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.Delay;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RejectOnMonkeyTest;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.builders.CallbackBuilder;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController.JsonPost;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Post;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.github.kubatatami.judonetworking.transports.HttpTransportLayer.HttpMethod;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.RssNewsletter;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.api.rest.models.statistics.ClientStatistics;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

@ApiKeyRequired
public interface NewslettersRestApi {

    /**
     * Lists by type, sorted by sendOn then createdOn, both descending, with perPage 1000; no page
     * is named in the query, and the next overload adds one as {1}.
     */
    @RequestMethod(id = 7)
    @Rest("newsletters?query[type]={0}&sort[sendOn]=desc&sort[createdOn]=desc&perPage=1000")
    Single<RxRequestStatus<List<Newsletter>>> newsletters(Newsletter.Type type);

    @RequestMethod(id = 7)
    @Rest("newsletters?query[type]={0}&sort[sendOn]=desc&sort[createdOn]=desc&perPage=1000&page={1}")
    Single<RxRequestStatus<List<Newsletter>>> newsletters(Newsletter.Type type, int page);

    /**
     * campaignId fills {0} and type fills {1}; unlike the Single overloads this one delivers to a
     * callback and takes no page.
     */
    @RequestMethod(id = 7)
    @Rest("newsletters?query[campaignId]={0}&query[type]={1}&sort[sendOn]=desc&sort[createdOn]=desc&perPage=1000")
    AsyncResult newsletters(String campaignId, Newsletter.Type type, Callback<List<Newsletter>> handler);

    @RequestMethod(id = 7)
    @LocalCache
    @Rest("newsletters/{0}")
    AsyncResult newsletter(String id, Callback<Newsletter> handler);

    /**
     * Same request as the Callback overload above, but takes a CallbackBuilder.
     */
    @RequestMethod(id = 7)
    @LocalCache
    @Rest("newsletters/{0}")
    AsyncResult newsletter(String id, CallbackBuilder<Newsletter> builder);

    @JsonPost(singleFlat = true)
    @Rest("newsletters")
    @RequestMethod
    @RejectOnMonkeyTest
    AsyncResult addNewsletter(@Post Newsletter newsletter, Callback<Newsletter> handler);

    /**
     * newsletterId fills {0} in the draft path; the Newsletter is posted the same way as in
     * addNewsletter.
     */
    @JsonPost(singleFlat = true)
    @Rest("newsletters/{0}/draft")
    @RequestMethod
    @RejectOnMonkeyTest
    AsyncResult updateDraftNewsletter(String newsletterId, @Post Newsletter newsletter, Callback<Newsletter> handler);

    @Rest(value = "newsletters/{0}/cancel", mimeType = "application/json")
    @HttpMethod("POST")
    @RequestMethod
    @RejectOnMonkeyTest
    AsyncResult cancelScheduled(String newsletterId, Callback<Newsletter> handler);

    @Rest(value = "newsletters/{0}/cancel", mimeType = "application/json")
    @HttpMethod("POST")
    @RequestMethod
    @RejectOnMonkeyTest
    Single<Newsletter> cancelScheduled(String newsletterId);

    /**
     * The callback type is Void; the Completable overload below reports only completion or error.
     */
    @Rest("newsletters/{0}")
    @HttpMethod("DELETE")
    @RequestMethod
    @RejectOnMonkeyTest
    AsyncResult deleteNewsletter(String id, Callback<Void> handler);

    @Rest("newsletters/{0}")
    @HttpMethod("DELETE")
    @RequestMethod
    @RejectOnMonkeyTest
    Completable deleteNewsletter(String id);

    /**
     * Three overloads narrow the campaign statistics range: no dates, a from date as {1}, or from
     * and to as {1} and {2}; this path has a slash before the query, unlike the per-newsletter
     * statistics path.
     */
    @RequestMethod(id = 6)
    @LocalCache
    @Rest("newsletters/statistics/?query[campaignId]={0}")
    AsyncResult newsletterStatistics(String campaignId, Callback<List<SendStatistics>> handler);

    @RequestMethod(id = 6)
    @LocalCache
    @Rest("newsletters/statistics/?query[campaignId]={0}&query[createdOn][from]={1}")
    AsyncResult newsletterStatistics(String campaignId, LocalDate createdOn, Callback<List<SendStatistics>> handler);

    @RequestMethod(id = 6)
    @LocalCache
    @Rest("newsletters/statistics/?query[campaignId]={0}&query[createdOn][from]={1}&query[createdOn][to]={2}")
    AsyncResult newsletterStatistics(String campaignId, LocalDate createdOnFrom, LocalDate createdOnTo, Callback<List<SendStatistics>> handler);

    /**
     * Totals for one newsletter; the delayed and Single variants below hit the same path.
     */
    @RequestMethod(id = 6)
    @LocalCache
    @Rest("newsletters/{0}/statistics")
    AsyncResult newsletterTotalStatistics(String newsletterId, Callback<List<SendStatistics>> handler);

    /**
     * Same request as newsletterTotalStatistics, with Delay(100) added.
     */
    @RequestMethod(id = 6)
    @Delay(100)
    @LocalCache
    @Rest("newsletters/{0}/statistics")
    AsyncResult newsletterTotalStatisticsDelayed(String newsletterId, Callback<List<SendStatistics>> handler);

    @LocalCache
    @RequestMethod(id = 6)
    @Rest("newsletters/{0}/statistics")
    Single<List<SendStatistics>> newsletterTotalStatistics(String newsletterId);

    /**
     * grouping fills {1} and the DateTime bounds fill {2} and {3}; this overload takes DateTime,
     * while the campaign overloads take LocalDate.
     */
    @RequestMethod(id = 6)
    @LocalCache
    @Rest("newsletters/{0}/statistics?query[groupBy]={1}&query[createdOn][from]={2}&query[createdOn][to]={3}")
    AsyncResult newsletterStatistics(String newsletterId, Grouping grouping, DateTime from, DateTime to, Callback<List<SendStatistics>> handler);

    /**
     * groupBy is fixed to total, so only the date range varies; shares request id 24 with
     * rssNewsletters.
     */
    @RequestMethod(id = 24)
    @LocalCache
    @Rest("rss-newsletters/{0}/statistics?query[groupBy]=total&query[createdOn][from]={1}&query[createdOn][to]={2}")
    Single<List<SendStatistics>> rssNewslettersStats(String newsletterId, LocalDate from, LocalDate to);

    /**
     * Requests perPage 1000 with no page argument.
     */
    @RequestMethod(id = 24)
    @Rest("rss-newsletters?perPage=1000")
    @LocalCache
    Single<List<RssNewsletter>> rssNewsletters();

    /**
     * Returns one ClientStatistics object rather than a list, under its own request id 19.
     */
    @RequestMethod(id = 19)
    @LocalCache
    @Rest("newsletters/{0}/email-client-statistics")
    AsyncResult newsletterEmailClientStatistics(String newsletterId, Callback<ClientStatistics> handler);
}
