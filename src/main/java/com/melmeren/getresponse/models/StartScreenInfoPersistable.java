/*
 * Converts start-screen info to and from a PersistableBundle. Only the fragment name, the
 * dashboard flag, the notification id and the menu item are written; params are not written.
 * Reading rebuilds the object through the base builder.
 */
package com.melmeren.getresponse.models;

import android.os.PersistableBundle;

import com.melmeren.getresponse.ui.menu.MenuItem;

public class StartScreenInfoPersistable extends StartScreenInfo {

    private StartScreenInfoPersistable(Builder builder) {
        super(builder);
    }

    /**
     * Returns a plain StartScreenInfo, not this subclass. Optional fields are restored only when
     * their "Avaliable" flag is 1, because getInt yields 0 for a missing key and could not tell an
     * absent id from an id of 0.
     */
    public static StartScreenInfo fromPersistableBundle(PersistableBundle bundle) {
        StartScreenInfo.Builder builder = StartScreenInfo.newBuilder().fragmentName(bundle.getString("fragment"));
        if(bundle.getInt("runDashboard") == 1) {
            builder.runDashboard();
        }
        if(bundle.getInt("notificationIdAvaliable") == 1) {
            builder.notificationId(bundle.getInt("notificationId"));
        }
        if(bundle.getInt("menuItemAvaliable") == 1) {
            // The menu item is stored by enum name; valueOf throws IllegalArgumentException if the
            // stored name matches no constant.
            builder.menuItem(MenuItem.valueOf(bundle.getString("menuItem")));
        }
        return builder.build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public PersistableBundle toPersistableBundle() {
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("fragment", fragmentName);
        if(notificationId != null) {
            bundle.putInt("notificationIdAvaliable", 1);
            bundle.putInt("notificationId", notificationId);
        }
        if(menuItem != null) {
            bundle.putInt("menuItemAvaliable", 1);
            bundle.putString("menuItem", menuItem.name());
        }
        // Always written as 1 or 0, which fromPersistableBundle compares against 1.
        bundle.putInt("runDashboard", runDashboard ? 1 : 0);
        return bundle;
    }

    public static class Builder extends StartScreenInfo.Builder<Builder> {

        private Builder() {

        }

        @Override
        public StartScreenInfoPersistable build() {
            return new StartScreenInfoPersistable(this);
        }
    }
}
