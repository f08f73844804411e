/*
 * Builds LocationManager instances with their dependencies filled in. Unlike the singleton
 * managers, each getInstance_ call returns a new object. init_ runs inside the constructor, so the
 * instance is ready to use as soon as it is returned.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

public final class LocationManager_
        extends LocationManager {

    private Context context_;
    private Object rootFragment_;

    private LocationManager_(Context context) {
        context_ = context;
        init_();
    }

    private LocationManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static LocationManager_ getInstance_(Context context) {
        return new LocationManager_(context);
    }

    /**
     * rootFragment_ is stored, but init_ does not read it.
     */
    public static LocationManager_ getInstance_(Context context, Object rootFragment) {
        return new LocationManager_(context, rootFragment);
    }

    private void init_() {
        settings = new Settings_(context_);
        sharedSettings = new SharedSettings_(context_);
        data = DataContainer_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        permissionManager = PermissionManager_.getInstance_(context_);
        contactsManager = ContactsManager_.getInstance_(context_);
        context = context_;
    }

    /**
     * Points the instance at another context and runs init_ again. This reassigns every dependency
     * and the context field, and creates new settings objects.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
