/*
 * Wires ContactsStatsUtils to its collaborators. Each getInstance_ call builds a new instance, and
 * its init_ creates a Settings_ for the context and fetches the CampaignsManager_ instance for it.
 */
package com.melmeren.getresponse.utils.contacts;

import android.content.Context;

import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.CampaignsManager_;

public final class ContactsStatsUtils_
    extends ContactsStatsUtils
{

    private Context context_;
    private Object rootFragment_;

    private ContactsStatsUtils_(Context context) {
        context_ = context;
        init_();
    }

    private ContactsStatsUtils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ContactsStatsUtils_ getInstance_(Context context) {
        return new ContactsStatsUtils_(context);
    }

    public static ContactsStatsUtils_ getInstance_(Context context, Object rootFragment) {
        return new ContactsStatsUtils_(context, rootFragment);
    }

    private void init_() {
        settings = new Settings_(context_);
        campaignManager = CampaignsManager_.getInstance_(context_);
    }

    /**
     * Replacing the context re-runs init_, so both collaborators are rebuilt against the new
     * context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
