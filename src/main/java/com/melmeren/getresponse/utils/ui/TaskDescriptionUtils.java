/*
 * On API 21 and up, sets the activity's card on the recent-tasks screen to the app name, the
 * launcher icon bitmap and the given colour; below that it does nothing.
 */
package com.melmeren.getresponse.utils.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.melmeren.getresponse.R;

public class TaskDescriptionUtils {

    private TaskDescriptionUtils() {
    }

    public static void setColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Cast to BitmapDrawable because TaskDescription takes a Bitmap, not a Drawable. A
            // null drawable skips the update.
            BitmapDrawable icon = (BitmapDrawable)activity.getDrawable(R.drawable.ic_launcher);

            if(icon != null) {
                ActivityManager.TaskDescription overviewTask =
                        new ActivityManager.TaskDescription(activity.getString(R.string.app_name),
                                icon.getBitmap(), ContextCompat.getColor(activity, colorRes));
                activity.setTaskDescription(overviewTask);
            }
        }
    }
}
