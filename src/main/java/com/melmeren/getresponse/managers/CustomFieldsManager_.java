/*
 * Provides one lazily created CustomFieldsManager per process, bound to the application context.
 * Its settings, data container, connection and permission manager are filled in on first use.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomFieldsManager_ extends CustomFieldsManager {
    private Context context_;
    private Object rootFragment_;
    private static CustomFieldsManager_ instance_;

    /**
     * Later calls ignore their context argument and return the instance built by the first call.
     * The notifier swap around construction is undone before returning.
     */
    public static CustomFieldsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CustomFieldsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private CustomFieldsManager_(Context context) {
        context_ = context;
    }

    private CustomFieldsManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * The settings objects are created fresh for this instance, while the container, connection
     * and permission manager come from their own getInstance_ calls.
     */
    private void init_() {
        settings = new Settings_(context_);
        sharedSettings = new SharedSettings_(context_);
        data = DataContainer_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        permissionManager = PermissionManager_.getInstance_(context_);
        context = context_;
    }

}
