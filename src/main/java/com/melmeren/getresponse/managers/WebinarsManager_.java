/*
 * Lazily builds one shared webinars manager and injects its inherited dependencies, including
 * vector-drawable utilities, from the application context.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.ui.VectorDrawableUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebinarsManager_
        extends WebinarsManager
{


    private Context context_;

    private Object rootFragment_;

    /**
     * Holds the single instance, created on the first getInstance_ call.
     */
    private static WebinarsManager_ instance_;

    private WebinarsManager_(Context context) {
        context_ = context;

    }

    private WebinarsManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;

    }

    /**
     * Creates the instance once with the application context, clearing the view-change notifier
     * during init_ and restoring it afterwards; later calls return the same object whatever
     * context they pass.
     */
    public static WebinarsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new WebinarsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Fills the inherited dependency fields in a fixed order.
     */
    private void init_() {
        settings = new Settings_(context_);
        sharedSettings = new SharedSettings_(context_);
        data = DataContainer_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        permissionManager = PermissionManager_.getInstance_(context_);
        // rootFragment_ is null for the instance made by getInstance_, because it uses the
        // one-argument constructor.
        vectorDrawableUtils = VectorDrawableUtils_.getInstance_(context_, rootFragment_);
        context = context_;
    }

}
