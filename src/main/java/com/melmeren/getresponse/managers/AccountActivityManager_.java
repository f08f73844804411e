/*
 * Lazily builds one shared AccountActivityManager for the process and fills its inherited fields
 * with settings objects, the data container, the connection, the permission manager and one
 * manager per feature area. getInstance_ creates the object from the application context on first
 * use, and each later call returns that same object whatever context is passed.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountActivityManager_
    extends AccountActivityManager
{

    /**
     * Stays null until the first getInstance_ call.
     */
    private static AccountActivityManager_ instance_;
    private Context context_;
    private Object rootFragment_;

    private AccountActivityManager_(Context context) {
        context_ = context;
    }

    private AccountActivityManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static AccountActivityManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is detached while the object is built and put back
            // afterwards, so construction runs with none registered.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AccountActivityManager_(context.getApplicationContext());
            // instance_ is assigned before init_, so a getInstance_ call reached while init_ runs
            // returns this partly filled object rather than building a second one.
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        settings = new Settings_(context_);
        sharedSettings = new SharedSettings_(context_);
        data = DataContainer_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        permissionManager = PermissionManager_.getInstance_(context_);
        subscriptionStatsManager = SubscriptionStatsManager_.getInstance_(context_);
        newslettersManager = NewslettersManager_.getInstance_(context_);
        landingPagesManager = LandingPagesManager_.getInstance_(context_);
        formsManager = FormsManager_.getInstance_(context_);
        autorespondersManager = AutorespondersManager_.getInstance_(context_);
        webinarsManager = WebinarsManager_.getInstance_(context_);
        automationManager = AutomationManager_.getInstance_(context_);
        context = context_;
    }

}
