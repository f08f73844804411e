/*
 * Logs in, stores remember-me as on and opens Settings. It then checks the version text against
 * AppUtils.appShortVersionName and that the push switch is not shown. One click on the remember-me
 * switch must both uncheck it and clear the stored flag.
 */
package com.melmeren.getresponse.account;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.android.AppUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Settings shows the version, not the leftover push section, and its remember-me switch
 * changes the stored setting.
 */
public class SettingsTest extends AppTestBase {

    @Test
    public void settingsShowVersionAndToggleRememberMe() {
        MainActivity_ main = loginToDashboard("demo@example.com", "demo1234");
        Settings_ settings = new Settings_(app());
        // Storing true beforehand makes the single click a known on-to-off change for both the
        // switch and the setting.
        settings.rememberMe().put(true);
        openSettings(main);

        assertEquals(AppUtils.appShortVersionName(main), ((TextView) main.findViewById(R.id.settings_version)).getText().toString());
        assertFalse(main.findViewById(R.id.settings_push_notifications).isShown());
        main.findViewById(R.id.settings_remember_me).performClick();
        assertFalse(((CompoundButton) main.findViewById(R.id.settings_remember_me)).isChecked());
        assertFalse(settings.rememberMe().get());
    }
}
