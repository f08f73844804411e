/*
 * Lets the user choose which account activity categories are enabled, using seven checkboxes
 * backed by seven stored boolean settings. init copies each stored value into its checkbox.
 * doneClick writes the checkbox states back, asks an open dashboard and an open account activity
 * screen to reload, then goes back. The checkboxes and accountActivitySettings are assigned by
 * AccountActivitySettingsFragment_.
 */
package com.melmeren.getresponse.fragments.account_activity;

import android.widget.CheckBox;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.AccountActivitySettings_;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment;
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment_;

@GA("Account Activity Settings")
@Title(R.string.account_activity_settings)
@Subtitle(R.string.empty)
public class AccountActivitySettingsFragment extends BaseAAFragment {

    /**
     * Preference wrapper in which each xEnabled() accessor pairs with one checkbox in both init
     * and saveSettings.
     */
    AccountActivitySettings_ accountActivitySettings;

    CheckBox newslettersView;
    CheckBox autorespondersView;
    CheckBox formsView;
    CheckBox landingPageView;
    CheckBox webinarsView;
    CheckBox contactsView;
    CheckBox automationView;

    /**
     * Runs once the checkboxes are bound and shows the stored values.
     */
    protected void init() {
        newslettersView.setChecked(accountActivitySettings.newslettersEnabled().get());
        autorespondersView.setChecked(accountActivitySettings.autorespondersEnabled().get());
        formsView.setChecked(accountActivitySettings.formsEnabled().get());
        landingPageView.setChecked(accountActivitySettings.landingPagesEnabled().get());
        webinarsView.setChecked(accountActivitySettings.webinarsEnabled().get());
        contactsView.setChecked(accountActivitySettings.contactsEnabled().get());
        automationView.setChecked(accountActivitySettings.automationEnabled().get());
    }

    protected void doneClick() {
        // Settings are saved before the reloads, so anything those reloads read from the settings
        // already has the new values. back comes last.
        saveSettings();
        reloadFragments();
        back();
    }

    private void reloadFragments() {
        // Each screen is reloaded only if findFragment finds it, and a null result skips that
        // screen.
        DashboardFragment dashboardFragment = findFragment(DashboardFragment_.class);
        if (dashboardFragment != null) {
            dashboardFragment.reload();
        }

        AccountActivityFragment aaFragment = findFragment(AccountActivityFragment_.class);
        if (aaFragment != null) {
            aaFragment.reload();
        }
    }

    /**
     * Each box is written to the same setting it was read from in init. This private method is
     * called only from doneClick, so the settings change only when done is pressed.
     */
    private void saveSettings() {
        accountActivitySettings.newslettersEnabled().put(newslettersView.isChecked());
        accountActivitySettings.autorespondersEnabled().put(autorespondersView.isChecked());
        accountActivitySettings.formsEnabled().put(formsView.isChecked());
        accountActivitySettings.landingPagesEnabled().put(landingPageView.isChecked());
        accountActivitySettings.webinarsEnabled().put(webinarsView.isChecked());
        accountActivitySettings.contactsEnabled().put(contactsView.isChecked());
        accountActivitySettings.automationEnabled().put(automationView.isChecked());
    }


}
