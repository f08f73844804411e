/*
 * Lazily builds one shared CampaignsManager for the process with the common fields only: settings,
 * shared settings, data container, connection and permission manager. The first getInstance_ call
 * fixes the application context and later calls return the stored object.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CampaignsManager_
    extends CampaignsManager
{

    private static CampaignsManager_ instance_;
    private Context context_;
    private Object rootFragment_;

    private CampaignsManager_(Context context) {
        context_ = context;
    }

    private CampaignsManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Once instance_ is set, the context argument is not read at all.
     */
    public static CampaignsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CampaignsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * The inherited context field is set last, from the same application context.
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
