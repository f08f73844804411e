/*
 * Reads and writes the app's stored preferences in the private SharedPreferences file named
 * Settings. Each accessor on the outer class returns a typed field bound to a key equal to its own
 * method name, with the default a read returns when the key is absent; edit returns a nested
 * editor whose methods bind the same keys for writing. Reader, editor and the Settings interface
 * agree only through these names, so adding a preference means adding it in all three places with
 * the same spelling.
 */
package com.melmeren.getresponse.data.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;
import org.androidannotations.api.sharedpreferences.StringSetPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringSetPrefField;

public final class Settings_
    extends SharedPreferencesHelper
{


    /**
     * MODE_PRIVATE keeps the file to this app; all instances built from the same context share one
     * store.
     */
    public Settings_(Context context) {
        super(context.getSharedPreferences("Settings", Context.MODE_PRIVATE));
    }

    /**
     * Returns a fresh editor each call, working over the same SharedPreferences the reader uses.
     */
    public SettingsEditor_ edit() {
        return new SettingsEditor_(getSharedPreferences());
    }

    /**
     * Every string field here defaults to an empty string, so reading an unset key and one stored
     * as empty give the same result.
     */
    public StringPrefField login() {
        return stringField("login", "");
    }

    public StringPrefField magicLinkLogin() {
        return stringField("magicLinkLogin", "");
    }

    public StringPrefField token() {
        return stringField("token", "");
    }

    /**
     * Long fields here, this one and the two custom dates, read 0 when unset.
     */
    public LongPrefField tokenLifeTime() {
        return longField("tokenLifeTime", 0);
    }

    public StringPrefField userType() {
        return stringField("userType", "");
    }

    public StringPrefField refreshToken() {
        return stringField("refreshToken", "");
    }

    public StringPrefField domain() {
        return stringField("domain", "");
    }

    public StringPrefField parentLogin() {
        return stringField("parentLogin", "");
    }

    public StringPrefField password() {
        return stringField("password", "");
    }

    public StringPrefField timeZone() {
        return stringField("timeZone", "");
    }

    /**
     * Defaults to true, so it reads true until something writes false through the editor.
     */
    public BooleanPrefField firstRun() {
        return booleanField("firstRun", true);
    }

    /**
     * rememberMe and gcmEnabled also default to true when never written.
     */
    public BooleanPrefField rememberMe() {
        return booleanField("rememberMe", true);
    }

    public BooleanPrefField gcmEnabled() {
        return booleanField("gcmEnabled", true);
    }

    /**
     * Each call builds a new empty HashSet as the default, so one read's default is never shared
     * with another.
     */
    public StringSetPrefField urlHistory() {
        return stringSetField("urlHistory", new HashSet<String>(0));
    }

    /**
     * A single string, unlike urlHistory, which is stored as a set.
     */
    public StringPrefField globalSearchHistory() {
        return stringField("globalSearchHistory", "");
    }

    /**
     * Every int field here defaults to 0; appStarts, the three rate-dismiss fields and
     * dashboardCardsCount read 0 until written.
     */
    public IntPrefField appStarts() {
        return intField("appStarts", 0);
    }

    /**
     * noRate, noBeam and noFeedback default to false when never written.
     */
    public BooleanPrefField noRate() {
        return booleanField("noRate", false);
    }

    public BooleanPrefField noBeam() {
        return booleanField("noBeam", false);
    }

    /**
     * Defaults to true, while its debug counterpart debugShowDashboardPersonalizeCard defaults to
     * false.
     */
    public BooleanPrefField showDashboardPersonalizeCard() {
        return booleanField("showDashboardPersonalizeCard", true);
    }

    public IntPrefField dismissRateCount() {
        return intField("dismissRateCount", 0);
    }

    public IntPrefField lastRateDismissDay() {
        return intField("lastRateDismissDay", 0);
    }

    public IntPrefField lastRateDismissAppStarts() {
        return intField("lastRateDismissAppStarts", 0);
    }

    public BooleanPrefField noFeedback() {
        return booleanField("noFeedback", false);
    }

    public StringPrefField pushToken() {
        return stringField("pushToken", "");
    }

    /**
     * Every boolean debug flag in this class defaults to false.
     */
    public BooleanPrefField debugAnalytics() {
        return booleanField("debugAnalytics", false);
    }

    public BooleanPrefField debugShowDashboardPersonalizeCard() {
        return booleanField("debugShowDashboardPersonalizeCard", false);
    }

    public BooleanPrefField debugShowRate() {
        return booleanField("debugShowRate", false);
    }

    /**
     * customDatesFrom and customDatesTo both read 0 when unset, so an unset range reads as 0 to 0.
     */
    public LongPrefField customDatesFrom() {
        return longField("customDatesFrom", 0);
    }

    public LongPrefField customDatesTo() {
        return longField("customDatesTo", 0);
    }

    public IntPrefField dashboardCardsCount() {
        return intField("dashboardCardsCount", 0);
    }

    public BooleanPrefField debugForceNewEditor() {
        return booleanField("debugForceNewEditor", false);
    }

    /**
     * The debug login and password strings share the empty-string default of the other string
     * fields.
     */
    public StringPrefField debugNewEditorLogin() {
        return stringField("debugNewEditorLogin", "");
    }

    public StringPrefField debugNewEditorPassword() {
        return stringField("debugNewEditorPassword", "");
    }

    public BooleanPrefField debugShowDashboardCardPromo() {
        return booleanField("debugShowDashboardCardPromo", false);
    }

    /**
     * Defaults to false when never written.
     */
    public BooleanPrefField showGridInsteadOfList() {
        return booleanField("showGridInsteadOfList", false);
    }

    /**
     * Writer side: each method binds the same key string as the reader accessor of the same name,
     * with no default because defaults only apply on reads.
     */
    public static final class SettingsEditor_
        extends EditorHelper<SettingsEditor_>
    {

        /**
         * Package-private, so code outside this package reaches an editor only through edit.
         */
        SettingsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Key strings below must match the reader's exactly; a misspelling writes a key the reader
         * never looks up.
         */
        public StringPrefEditorField<SettingsEditor_> login() {
            return stringField("login");
        }

        public StringPrefEditorField<SettingsEditor_> magicLinkLogin() {
            return stringField("magicLinkLogin");
        }

        /**
         * Writes the key token, which the reader returns as an empty string until it is set.
         */
        public StringPrefEditorField<SettingsEditor_> token() {
            return stringField("token");
        }

        public LongPrefEditorField<SettingsEditor_> tokenLifeTime() {
            return longField("tokenLifeTime");
        }

        public StringPrefEditorField<SettingsEditor_> userType() {
            return stringField("userType");
        }

        public StringPrefEditorField<SettingsEditor_> refreshToken() {
            return stringField("refreshToken");
        }

        public StringPrefEditorField<SettingsEditor_> domain() {
            return stringField("domain");
        }

        public StringPrefEditorField<SettingsEditor_> parentLogin() {
            return stringField("parentLogin");
        }

        public StringPrefEditorField<SettingsEditor_> password() {
            return stringField("password");
        }

        public StringPrefEditorField<SettingsEditor_> timeZone() {
            return stringField("timeZone");
        }

        /**
         * Writing false here is what makes firstRun stop returning its true default.
         */
        public BooleanPrefEditorField<SettingsEditor_> firstRun() {
            return booleanField("firstRun");
        }

        public BooleanPrefEditorField<SettingsEditor_> rememberMe() {
            return booleanField("rememberMe");
        }

        public BooleanPrefEditorField<SettingsEditor_> gcmEnabled() {
            return booleanField("gcmEnabled");
        }

        /**
         * Writes a whole string set under urlHistory, the key read by the set accessor of the
         * outer class.
         */
        public StringSetPrefEditorField<SettingsEditor_> urlHistory() {
            return stringSetField("urlHistory");
        }

        public StringPrefEditorField<SettingsEditor_> globalSearchHistory() {
            return stringField("globalSearchHistory");
        }

        public IntPrefEditorField<SettingsEditor_> appStarts() {
            return intField("appStarts");
        }

        public BooleanPrefEditorField<SettingsEditor_> noRate() {
            return booleanField("noRate");
        }

        public BooleanPrefEditorField<SettingsEditor_> noBeam() {
            return booleanField("noBeam");
        }

        public BooleanPrefEditorField<SettingsEditor_> showDashboardPersonalizeCard() {
            return booleanField("showDashboardPersonalizeCard");
        }

        public IntPrefEditorField<SettingsEditor_> dismissRateCount() {
            return intField("dismissRateCount");
        }

        public IntPrefEditorField<SettingsEditor_> lastRateDismissDay() {
            return intField("lastRateDismissDay");
        }

        public IntPrefEditorField<SettingsEditor_> lastRateDismissAppStarts() {
            return intField("lastRateDismissAppStarts");
        }

        public BooleanPrefEditorField<SettingsEditor_> noFeedback() {
            return booleanField("noFeedback");
        }

        public StringPrefEditorField<SettingsEditor_> pushToken() {
            return stringField("pushToken");
        }

        public BooleanPrefEditorField<SettingsEditor_> debugAnalytics() {
            return booleanField("debugAnalytics");
        }

        public BooleanPrefEditorField<SettingsEditor_> debugShowDashboardPersonalizeCard() {
            return booleanField("debugShowDashboardPersonalizeCard");
        }

        public BooleanPrefEditorField<SettingsEditor_> debugShowRate() {
            return booleanField("debugShowRate");
        }

        public LongPrefEditorField<SettingsEditor_> customDatesFrom() {
            return longField("customDatesFrom");
        }

        public LongPrefEditorField<SettingsEditor_> customDatesTo() {
            return longField("customDatesTo");
        }

        public IntPrefEditorField<SettingsEditor_> dashboardCardsCount() {
            return intField("dashboardCardsCount");
        }

        public BooleanPrefEditorField<SettingsEditor_> debugForceNewEditor() {
            return booleanField("debugForceNewEditor");
        }

        public StringPrefEditorField<SettingsEditor_> debugNewEditorLogin() {
            return stringField("debugNewEditorLogin");
        }

        public StringPrefEditorField<SettingsEditor_> debugNewEditorPassword() {
            return stringField("debugNewEditorPassword");
        }

        public BooleanPrefEditorField<SettingsEditor_> debugShowDashboardCardPromo() {
            return booleanField("debugShowDashboardCardPromo");
        }

        public BooleanPrefEditorField<SettingsEditor_> showGridInsteadOfList() {
            return booleanField("showGridInsteadOfList");
        }

    }

}
