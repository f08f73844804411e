package com.melmeren.getresponse.utils.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * App and device facts for the settings screen and support e-mails.
 */
public class AppUtils
{
    /**
     * The installed version name without its build suffix: "3.0.8-376452" gives "3.0.8". An
     * unknown package gives an empty string.
     */
    public static String appShortVersionName(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        if (versionName == null) {
            return "";
        }
        int dash = versionName.indexOf('-');
        return dash >= 0 ? versionName.substring(0, dash) : versionName;
    }

    /**
     * Device lines for a support message, each ending with a newline.
     */
    public static String phoneInfo() {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n";
    }
}
