/*
 * Declares split-test calls: the full list newest first, one test by id, and choosing a winning
 * newsletter. The list and single-test calls share request id 15; choose-winner gives no id.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RejectOnMonkeyTest;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController.JsonPost;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Post;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.melmeren.getresponse.api.rest.models.SplitTest;

import io.reactivex.Single;

import java.util.List;

@ApiKeyRequired
public interface SplitTestsRestApi {

    /**
     * Requests perPage 10000000 with no page argument; not locally cached, unlike splitTest.
     */
    @RequestMethod(id = 15)
    @Rest("splittests?sort[createdOn]=desc&perPage=10000000")
    Single<List<SplitTest>> splitTests();

    @RequestMethod(id = 15)
    @LocalCache
    @Rest("splittests/{0}")
    AsyncResult splitTest(String splitTestId, Callback<SplitTest> handler);

    /**
     * Posts newsletterId as a JSON field to the choose-winner path of splitTestId, which fills
     * {0}; rejected under monkey testing.
     */
    @RequestMethod
    @Rest("splittests/{0}/choose-winner")
    @JsonPost
    @RejectOnMonkeyTest
    AsyncResult splitTestChooseWinner(String splitTestId, @Post("newsletterId") String newsletterId, Callback<SplitTest> handler);

}
