/*
 * Login-method chooser that starts the token, password or magic-link login screens, plus two debug
 * pickers that do nothing unless the build config defines their lists. Both pickers open a
 * ValuePickerDialogFragment with a request code, and onValuePick uses that code to tell them
 * apart: a user pick starts LoadingActivity with the email and the password at the same index, and
 * a server pick stores the API URL in sharedSettings.
 */
package com.melmeren.getresponse.activities.login;

import android.view.View;

import com.melmeren.getresponse.BuildConfig;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.fragments.dialogs.ValuePickerDialogFragment;
import com.melmeren.getresponse.fragments.dialogs.ValuePickerDialogFragment_;

import java.util.ArrayList;
import java.util.Arrays;

@GA("Choose Login Type")
public class ChooseLoginTypeActivity extends BaseLoginActivity implements ValuePickerDialogFragment.OnPickValueListener {

    /**
     * Request codes given to the picker and returned in onValuePick to tell its two uses apart.
     */
    private final static int CHOOSE_USER = 1;
    private final static int CHOOSE_SERVER = 2;

    View debugContainer;

    // Called once the views are bound; nothing to set up here.
    void init() {
    }

    void loginByTokenClick() {
        LoginByTokenActivity_.intent(this).start();
    }

    void enterPasswordClick() {
        LoginByPasswordActivity_.intent(this).start();
    }

    void loginWithoutPasswordClick() {
        MagicLinkStep1Activity_.intent(this).start();
    }

    void chooseUserClick() {
        if (BuildConfig.DEBUG_USERS != null) {
            // A semicolon-separated list whose order must match DEBUG_PASSWORDS and DEBUG_DOMAINS,
            // since onValuePick pairs them by index: with users a;b and passwords p;q, picking b
            // (index 1) logs in with q.
            String[] users = BuildConfig.DEBUG_USERS.split(";");

            ValuePickerDialogFragment_.builder()
                .values(new ArrayList<>(Arrays.asList(users)))
                .requestCode(CHOOSE_USER)
                .build()
                .show(getSupportFragmentManager(), "choose_user");
        }
    }

    void chooseServer() {
        if (BuildConfig.DEBUG_SERVERS != null) {
            // current marks the stored API URL as the selected value in the picker.
            ValuePickerDialogFragment_.builder()
                .values(new ArrayList<>(Arrays.asList(BuildConfig.DEBUG_SERVERS)))
                .current(sharedSettings.apiUrl().get())
                .requestCode(CHOOSE_SERVER)
                .build()
                .show(getSupportFragmentManager(), "choose_user");
        }
    }

    @Override
    public void onValuePick(int index, int requestCode, String value) {
        if (requestCode == CHOOSE_USER) {
            LoadingActivity_.IntentBuilder_ intentBuilder = LoadingActivity_.intent(this);
            intentBuilder.email(value).password(BuildConfig.DEBUG_PASSWORDS.split(";")[index]);

            // Domains are optional; when the list is absent, no domain is passed.
            if (BuildConfig.DEBUG_DOMAINS != null) {
                intentBuilder.domain(BuildConfig.DEBUG_DOMAINS.split(";")[index]);
            }
            intentBuilder.start();
        } else if (requestCode == CHOOSE_SERVER) {
            sharedSettings.apiUrl().put(value);
        }
    }
}
