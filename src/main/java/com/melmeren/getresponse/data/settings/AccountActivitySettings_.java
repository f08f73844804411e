/*
 * Exposes seven boolean flags stored in the private SharedPreferences file
 * AccountActivitySettings. The outer class reads each through a field keyed by the flag's name
 * with a default of true, and edit returns a nested editor that writes the same keys. Reader and
 * editor match only by these key strings, so a key renamed in one place alone would make writes
 * invisible to reads.
 */
package com.melmeren.getresponse.data.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class AccountActivitySettings_
    extends SharedPreferencesHelper
{


    /**
     * Every instance built from the same app context opens the same file, so separate instances
     * share one store.
     */
    public AccountActivitySettings_(Context context) {
        super(context.getSharedPreferences("AccountActivitySettings", Context.MODE_PRIVATE));
    }

    public AccountActivitySettingsEditor_ edit() {
        return new AccountActivitySettingsEditor_(getSharedPreferences());
    }

    /**
     * All flags here default to true, so a key never written reads as enabled.
     */
    public BooleanPrefField newslettersEnabled() {
        return booleanField("newslettersEnabled", true);
    }

    public BooleanPrefField autorespondersEnabled() {
        return booleanField("autorespondersEnabled", true);
    }

    public BooleanPrefField landingPagesEnabled() {
        return booleanField("landingPagesEnabled", true);
    }

    public BooleanPrefField webinarsEnabled() {
        return booleanField("webinarsEnabled", true);
    }

    public BooleanPrefField formsEnabled() {
        return booleanField("formsEnabled", true);
    }

    public BooleanPrefField contactsEnabled() {
        return booleanField("contactsEnabled", true);
    }

    public BooleanPrefField automationEnabled() {
        return booleanField("automationEnabled", true);
    }

    /**
     * Editor fields name keys without defaults, since a default only matters when reading.
     */
    public static final class AccountActivitySettingsEditor_
        extends EditorHelper<AccountActivitySettingsEditor_>
    {

        /**
         * Package-private, so code outside this package obtains an editor only through edit.
         */
        AccountActivitySettingsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<AccountActivitySettingsEditor_> newslettersEnabled() {
            return booleanField("newslettersEnabled");
        }

        public BooleanPrefEditorField<AccountActivitySettingsEditor_> autorespondersEnabled() {
            return booleanField("autorespondersEnabled");
        }

        public BooleanPrefEditorField<AccountActivitySettingsEditor_> landingPagesEnabled() {
            return booleanField("landingPagesEnabled");
        }

        public BooleanPrefEditorField<AccountActivitySettingsEditor_> webinarsEnabled() {
            return booleanField("webinarsEnabled");
        }

        public BooleanPrefEditorField<AccountActivitySettingsEditor_> formsEnabled() {
            return booleanField("formsEnabled");
        }

        public BooleanPrefEditorField<AccountActivitySettingsEditor_> contactsEnabled() {
            return booleanField("contactsEnabled");
        }

        public BooleanPrefEditorField<AccountActivitySettingsEditor_> automationEnabled() {
            return booleanField("automationEnabled");
        }

    }

}
