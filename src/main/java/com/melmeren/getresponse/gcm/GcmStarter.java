/*
 * Handles push setup for the app: it creates the notification channel, registers the device push
 * token with the app's REST API, and sends a test push through the Firebase Cloud Messaging HTTP
 * endpoint. The connection, settings, toast helper and context fields must be set before onStart
 * or either send method is called. The saved push token links the two flows: a successful
 * registration stores it, and sendTestPush sends to that stored token.
 */
package com.melmeren.getresponse.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.github.kubatatami.judonetworking.Endpoint;
import com.github.kubatatami.judonetworking.EndpointFactory;
import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.builders.operators.BinaryOperator;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.github.kubatatami.judonetworking.transports.OkHttpTransportLayer;
import com.melmeren.getresponse.BuildConfig;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.push.Device;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.gcm.test.GoogleGcmApi;
import com.melmeren.getresponse.gcm.test.models.GcmData;
import com.melmeren.getresponse.gcm.test.models.GcmMessage;
import com.melmeren.getresponse.utils.android.ToastUtils;

import java.util.HashMap;

public class GcmStarter {

    protected Connection connection;

    protected Settings_ settings;

    protected ToastUtils toastUtils;

    protected Context context;

    protected void onStart() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; the channel id matches the one the
        // messaging service uses when it builds notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(GetResponseMessagingService.CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void sendTokenToServer(String token) {
        // Registration happens only for a non-empty token, a logged-in user, enabled push, and a
        // token that differs from the saved one; for example, token "abc" with "abc" already saved
        // makes no request.
        if (!token.equals("") && !settings.login().get().isEmpty() && settings.gcmEnabled().get() &&
                !token.equals(settings.pushToken().get())) {
            GetResponseRestApi restApi = connection.getApi();
            restApi.registerPushToken(token, Device.ANDROID, new Callback.Builder<Void>().onSuccess(u -> {
                // The token is saved only after the server accepts it, so a failed call leaves the
                // old value and the next call with the same token tries again.
                settings.pushToken().put(token);
            }).build());
        }
    }

    public void sendTestPush(GcmData gcmData) {
        // Adds an Authorization header built from the build-config key to every request this
        // controller creates.
        JsonRestController jsonRestController = new JsonRestController() {
            @Override
            public ProtocolController.RequestInfo createRequest(String methodName, Request request) throws JudoException {
                ProtocolController.RequestInfo requestInfo = super.createRequest(methodName, request);
                requestInfo.customHeaders = new HashMap<>();
                requestInfo.customHeaders.put("Authorization", "key=" + BuildConfig.GCM_API_KEY);
                return requestInfo;
            }
        };
        // The base URL comes from shared settings, with the public messaging host as the fallback
        // when none is set.
        Endpoint endpoint = EndpointFactory.createEndpoint(context, jsonRestController, new OkHttpTransportLayer(),
                new SharedSettings_(context).fcmUrl().getOr("https://fcm.googleapis.com/"));
        endpoint.setDebugFlags(255);
        GoogleGcmApi googleGcmApi = endpoint.getService(GoogleGcmApi.class);
        // Targets the saved push token, which is whatever the last successful registration stored,
        // and reports the outcome with a success or error toast.
        googleGcmApi.gcmSend(new GcmMessage(settings.pushToken().get(), gcmData), new Callback.Builder<Void>()
                .onSuccess
                        (u -> {
                            toastUtils.showSuccess(R.string.send_test_successfully);
                        })
                .onError((BinaryOperator<JudoException>) exception -> toastUtils.showError(R.string.send_test_error)).build());
    }
}
