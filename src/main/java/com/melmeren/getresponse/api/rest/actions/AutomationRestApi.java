/*
 * Declares the workflow requests: the list in callback and Single form, one workflow by id, and a
 * status change. The three read calls carry WORKFLOWS_ID. The status change carries no id and is
 * marked RejectOnMonkeyTest.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.RejectOnMonkeyTest;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.builders.CallbackBuilder;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController.JsonPost;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Post;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.Workflow;
import com.melmeren.getresponse.api.rest.models.workflows.Status;

import io.reactivex.Single;

import java.util.List;

/**
 * The list path sorts by dateStart descending, so the workflow started most recently comes first.
 * changeWorkflowStatus posts a JSON body holding only the status field to the same workflow/{0}
 * path that the lookup reads. It returns the updated Workflow through a CallbackBuilder rather
 * than a plain Callback.
 */
@ApiKeyRequired
public interface AutomationRestApi {


    /**
     * Returns all workflows
     */
    @RequestMethod(id = GetResponseRestApi.WORKFLOWS_ID)
    @Rest("workflow?sort[dateStart]=desc")
    AsyncResult workflows(Callback<List<Workflow>> result);

    /**
     * Returns all workflows
     */
    @RequestMethod(id = GetResponseRestApi.WORKFLOWS_ID)
    @Rest("workflow?sort[dateStart]=desc")
    Single<List<Workflow>> workflows();

    /**
     * Returns a workflow by provided ID
     *     @param workflowId unique identifier of the workflow
     */
    @RequestMethod(id = GetResponseRestApi.WORKFLOWS_ID)
    @Rest("workflow/{0}")
    AsyncResult workflow(String workflowId, Callback<Workflow> result);

    /**
     * Changes workflow status
     *     @param workflowId unique identifier of the workflow
     *     @param status new status of the workflow
    */
    @RequestMethod
    @JsonPost
    @Rest("workflow/{0}")
    @RejectOnMonkeyTest
    AsyncResult changeWorkflowStatus(String workflowId, @Post("status") Status status, CallbackBuilder<Workflow> result);
}
