/*
 * Holds the single shared NewslettersManager. On the first getInstance_ call the object is built
 * on the application context, its Manager fields are filled by init_, and it is stored in
 * instance_. Every later call hands back that same object. The current view-change notifier is
 * swapped out while this happens and put back afterwards.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewslettersManager_
        extends NewslettersManager {

    private Context context_;
    private Object rootFragment_;

    private NewslettersManager_(Context context) {
        context_ = context;
    }

    private NewslettersManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static NewslettersManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // instance_ is assigned before init_, so if any dependency asks for this manager
            // during init_, it gets this object rather than a new one.
            instance_ = new NewslettersManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static NewslettersManager_ instance_ = null;

    /**
     * The settings objects are created fresh for this instance, while data, connection and
     * permissionManager are taken from their own shared getInstance_ methods.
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
