/*
 * Supplies one shared GrOAuth and fills its settings, connection and context before it builds its
 * API.
 */
package com.melmeren.getresponse.connection.oauth;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GrOAuth_ extends GrOAuth
{

    private Context context_;

    private Object rootFragment_;

    private static GrOAuth_ instance_;

    private GrOAuth_(Context context) {
        context_ = context;
    }

    private GrOAuth_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Created lazily on the first call and bound to the application context, so only the first
     * caller's context is kept. The view-change notifier is cleared while init_ runs and restored
     * afterwards.
     */
    public static GrOAuth_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GrOAuth_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Every field is assigned before createApi, because createApi reads connection and context.
     */
    private void init_() {
        settings = new Settings_(context_);
        sharedSettings = new SharedSettings_(context_);
        connection = Connection_.getInstance_(context_);
        context = context_;
        createApi();
    }

}
