/*
 * Keeps the email last used at login in memory only. It starts empty and holds whatever the setter
 * stores.
 */
package com.melmeren.getresponse.data;

public class VolatileDataContainer {

    private String recentlyUsedEmailAtLogin = "";

    public String getRecentlyUsedEmailAtLogin() {
        return recentlyUsedEmailAtLogin;
    }

    public void setRecentlyUsedEmailAtLogin(String recentlyUsedEmailAtLogin) {
        this.recentlyUsedEmailAtLogin = recentlyUsedEmailAtLogin;
    }
}
