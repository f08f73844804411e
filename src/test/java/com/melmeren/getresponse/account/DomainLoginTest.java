/*
 * Follows the enterprise path. The password screen's enterprise link leads to the domain screen,
 * where an unknown domain must reveal the error view with the wrong_domain_error text. A known
 * domain must start the password login again, and logging in there has to end on the dashboard
 * showing that domain account's name.
 */
package com.melmeren.getresponse.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.login.LoginByPasswordActivity_;
import com.melmeren.getresponse.activities.login.TypeDomainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * An unknown enterprise domain shows "wrong domain"; a known one leads to the password login,
 * whose requests carry the domain (the server finds the account only with X-DOMAIN).
 */
public class DomainLoginTest extends AppTestBase {

    @Test
    public void enterpriseDomainLogin() {
        LoginByPasswordActivity_ password = Robolectric.buildActivity(LoginByPasswordActivity_.class).setup().get();
        password.findViewById(R.id.enterprise_login).performClick();
        TypeDomainActivity_ domain = started(TypeDomainActivity_.class);

        EditText domainView = domain.findViewById(R.id.domain);
        TextView error = domain.findViewById(R.id.wrong_domain_error);
        domainView.setText("nowhere.example.com");
        domain.findViewById(R.id.next).performClick();
        // The domain check completes after the click, so the test waits for the error view to
        // become visible instead of asserting right away.
        await("the wrong domain error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(domain.getString(R.string.wrong_domain_error), error.getText().toString());

        domainView.setText("acme.example.com");
        domain.findViewById(R.id.next).performClick();
        // peekNextStartedActivity looks at the queue without removing the intent, so the following
        // started call still finds it.
        await("the password screen", () -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        LoginByPasswordActivity_ login = started(LoginByPasswordActivity_.class);
        ((EditText) login.findViewById(R.id.email)).setText("owner@acme.example");
        ((EditText) login.findViewById(R.id.password)).setText("acme1234");
        login.findViewById(R.id.login).performClick();

        // Seeing this account's name shows the login requests reached the domain account rather
        // than returning an error to the login screen.
        MainActivity_ main = dashboardAfterLoading();
        assertEquals("Ada Acme", ((TextView) main.findViewById(R.id.accountNameView)).getText().toString());
    }
}
