/*
 * Checks the login-choice screen's three buttons one after another on a single activity instance.
 * Each click must be followed by its matching login activity as the next started screen.
 */
package com.melmeren.getresponse.account;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.login.ChooseLoginTypeActivity_;
import com.melmeren.getresponse.activities.login.LoginByPasswordActivity_;
import com.melmeren.getresponse.activities.login.LoginByTokenActivity_;
import com.melmeren.getresponse.activities.login.MagicLinkStep1Activity_;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Each of the three login buttons opens its screen. */
public class ChooseLoginTypeTest extends AppTestBase {

    @Test
    public void eachLoginButtonOpensItsScreen() {
        ChooseLoginTypeActivity_ choose = Robolectric.buildActivity(ChooseLoginTypeActivity_.class).setup().get();
        // The clicks are checked in sequence, so each started call must find the intent of the
        // click just before it.
        choose.findViewById(R.id.login_with_password).performClick();
        started(LoginByPasswordActivity_.class);
        choose.findViewById(R.id.login_without_password).performClick();
        started(MagicLinkStep1Activity_.class);
        choose.findViewById(R.id.login_by_token).performClick();
        started(LoginByTokenActivity_.class);
    }
}
