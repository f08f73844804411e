/*
 * Lazily builds one shared AutomationManager for the process and fills its inherited fields,
 * including a vector drawable helper, from the application context captured on the first call;
 * each later call returns that object.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.ui.VectorDrawableUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AutomationManager_
    extends AutomationManager
{

    private static AutomationManager_ instance_;
    private Context context_;
    private Object rootFragment_;

    private AutomationManager_(Context context) {
        context_ = context;
    }

    private AutomationManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static AutomationManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the one-argument constructor, so rootFragment_ stays null for the singleton.
            instance_ = new AutomationManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Runs once, right after the instance is stored in instance_.
     */
    private void init_() {
        settings = new Settings_(context_);
        sharedSettings = new SharedSettings_(context_);
        data = DataContainer_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        permissionManager = PermissionManager_.getInstance_(context_);
        // rootFragment_ is always null here, so the helper receives the application context and no
        // fragment.
        vectorDrawableUtils = VectorDrawableUtils_.getInstance_(context_, rootFragment_);
        context = context_;
    }

}
