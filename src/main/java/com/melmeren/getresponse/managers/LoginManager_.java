/*
 * Supplies the single shared LoginManager. On the first getInstance_ call it is created on the
 * application context. init_ then assigns its collaborators: the settings objects, the shared data
 * and connection, several other managers, the OAuth helper, the GCM starter and the anonymous
 * connection. Later calls return the same object. The current view-change notifier is cleared
 * during the build and restored afterwards.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.AnonymousConnection_;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.connection.oauth.GrOAuth_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.gcm.GcmStarter_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginManager_
        extends LoginManager {

    private Context context_;
    private Object rootFragment_;

    private LoginManager_(Context context) {
        context_ = context;
    }

    private LoginManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static LoginManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // instance_ is set before init_ runs, so a collaborator that asks for LoginManager_
            // during init_ receives this partly initialised object instead of building a second
            // one.
            instance_ = new LoginManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static LoginManager_ instance_ = null;

    private void init_() {
        settings = new Settings_(context_);
        sharedSettings = new SharedSettings_(context_);
        data = DataContainer_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        permissionManager = PermissionManager_.getInstance_(context_);
        // appShortcutManager, gcm and anonymousConnection are fetched with rootFragment_. That
        // value is null here, because getInstance_ only uses the one-argument constructor.
        appShortcutManager = AppShortcutManager_.getInstance_(context_, rootFragment_);
        accountManager = AccountManager_.getInstance_(context_);
        downloadManager = DownloadManager_.getInstance_(context_);
        dashboardManager = DashboardManager_.getInstance_(context_);
        campaignsManager = CampaignsManager_.getInstance_(context_);
        fromFieldManager = FromFieldManager_.getInstance_(context_);
        blogManager = BlogManager_.getInstance_(context_);
        oAuth = GrOAuth_.getInstance_(context_);
        gcm = GcmStarter_.getInstance_(context_, rootFragment_);
        anonymousConnection = AnonymousConnection_.getInstance_(context_, rootFragment_);
        context = context_;
    }

}
