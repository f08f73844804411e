/*
 * Declares one asynchronous REST call that posts a GcmMessage as a flat JSON body to the fcm/send
 * path and reports completion through a Callback that carries no result value.
 */
package com.melmeren.getresponse.gcm.test;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController;
import com.melmeren.getresponse.gcm.test.models.GcmMessage;

public interface GoogleGcmApi {
    /**
     * Requests run asynchronously and time out after 25000 ms.
     */
    @RawRestController.Rest("fcm/send")
    @JsonRestController.JsonPost(singleFlat = true)
    @RequestMethod(async = true, timeout = 25000)
    AsyncResult gcmSend(@RawRestController.Post GcmMessage message, Callback<Void> callback);
}
