/*
 * Holds the one shared MessageManager. The first getInstance_ call creates it on the application
 * context and runs init_, and every later call returns the stored instance_. The active
 * view-change notifier is removed while the object is built and put back once init_ has finished.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageManager_
        extends MessageManager {

    private Context context_;
    private Object rootFragment_;

    private MessageManager_(Context context) {
        context_ = context;
    }

    private MessageManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static MessageManager_ getInstance_(Context context) {
        // The null check keeps only the first caller's context, reduced to its application
        // context, for the whole process.
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MessageManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static MessageManager_ instance_ = null;

    /**
     * Only fields inherited from Manager are assigned here. context is copied from context_ last.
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
