/*
 * Lazily builds one shared AccountManager for the process, filling its inherited fields with
 * settings, the data container, the connection, the permission manager and the analytics helper.
 * The first getInstance_ call fixes the application context; later calls ignore their argument and
 * return the same object.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountManager_
    extends AccountManager
{

    private static AccountManager_ instance_;
    private Context context_;
    private Object rootFragment_;

    private AccountManager_(Context context) {
        context_ = context;
    }

    private AccountManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * As in the other manager singletons here, the view-change notifier is swapped out during
     * construction and restored afterwards.
     */
    public static AccountManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AccountManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Only getInstance_ calls this method, so every injected field is set before the object is
     * first returned.
     */
    private void init_() {
        settings = new Settings_(context_);
        sharedSettings = new SharedSettings_(context_);
        data = DataContainer_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        permissionManager = PermissionManager_.getInstance_(context_);
        analyticsUtils = AnalyticsUtils_.getInstance_(context_);
        context = context_;
    }

}
