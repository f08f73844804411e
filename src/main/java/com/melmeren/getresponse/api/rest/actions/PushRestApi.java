/*
 * Declares calls that register and remove a device push token and read or change push permissions,
 * each keyed by an installation id filling {0} in a mobile path. Each delivers to a callback; none
 * is cached or carries an API-key annotation.
 */
package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController.JsonPost;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Post;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.github.kubatatami.judonetworking.transports.HttpTransportLayer.HttpMethod;
import com.melmeren.getresponse.api.rest.models.push.Action;
import com.melmeren.getresponse.api.rest.models.push.Device;
import com.melmeren.getresponse.api.rest.models.push.PermissionType;
import com.melmeren.getresponse.api.rest.models.push.PushPermission;

public interface PushRestApi {

    @RequestMethod()
    @Rest("mobile/{0}/notification")
    @JsonPost
    AsyncResult registerPushToken(String installationId, @Post("device") Device device, Callback<Void> handler);

    /**
     * Shares the path of registerPushToken; the DELETE method set here tells them apart, and no
     * fields are posted.
     */
    @RequestMethod()
    @Rest("mobile/{0}/notification")
    @HttpMethod("DELETE")
    @JsonPost
    AsyncResult deletePushToken(String installationId, Callback<Void> handler);

    /**
     * Reads the same permissions path that changePushPermission posts to.
     */
    @RequestMethod()
    @Rest("mobile/{0}/permissions")
    AsyncResult getPushPermission(String installationId, Callback<PushPermission> handler);

    /**
     * Posts the action and permission fields and returns the resulting PushPermission.
     */
    @RequestMethod()
    @Rest("mobile/{0}/permissions")
    @JsonPost
    AsyncResult changePushPermission(String installationId, @Post("action") Action action, @Post("permission") PermissionType permissionType, Callback<PushPermission> handler);
}
