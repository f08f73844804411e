/*
 * Subclass that fills the messaging service's fields before the service starts and offers an
 * intent builder aimed at this class.
 */
package com.melmeren.getresponse.gcm;

import android.app.NotificationManager;
import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class GetResponseMessagingService_ extends GetResponseMessagingService {


    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void init_() {
        settings = new Settings_(this);
        sharedSettings = new SharedSettings_(this);
        notificationManager = (NotificationManager) getSystemService(GetResponseMessagingService.NOTIFICATION_SERVICE);
        connection = Connection_.getInstance_(this);
        // A null root fragment is passed because a service has no fragment.
        gcm = GcmStarter_.getInstance_(this, null);
    }

    @Override
    public void onCreate() {
        // Fields are filled before the superclass onCreate, so they are already set before any
        // callback such as onNewToken or onMessageReceived can run.
        init_();
        super.onCreate();
    }

    /**
     * Builds intents that target this subclass rather than the base service.
     */
    public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GetResponseMessagingService_.class);
        }
    }
}
