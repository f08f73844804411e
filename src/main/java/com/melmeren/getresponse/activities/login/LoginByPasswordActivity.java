package com.melmeren.getresponse.activities.login;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.GA;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * E-mail and password login. The login itself runs in LoadingActivity, started for a result: it
 * finishes with RESULT_CANCELED when the credentials are wrong, and on success it clears the task
 * and opens the main screen, so this screen only ever sees the failures.
 */
@GA("Login with Password")
public class LoginByPasswordActivity extends BaseLoginActivity {

    static final int LOGIN_REQUEST = 1;

    /**
     * Enterprise domain chosen on TypeDomainActivity; null for a regular account.
     */
    @Extra
    String domain;

    @ViewById(R.id.email)
    EditText emailView;
    @ViewById(R.id.password)
    EditText passwordView;
    @ViewById(R.id.login)
    View loginView;
    @ViewById
    TextView loginError;
    @ViewById
    TextView domainInfo;
    @ViewById
    View enterpriseLogin;

    @AfterViews
    void init() {
        // With a domain the screen names it and hides the way to pick one; without, the reverse.
        if (hasDomain()) {
            domainInfo.setText(getString(R.string.login_to_domain, domain));
            domainInfo.setVisibility(View.VISIBLE);
            enterpriseLogin.setVisibility(View.GONE);
        } else {
            domainInfo.setVisibility(View.GONE);
            enterpriseLogin.setVisibility(View.VISIBLE);
        }
        passwordView.setOnEditorActionListener((view, actionId, event) -> {
            // Done, Go, or a hardware Enter key-down submits when both fields are filled.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO ||
                    (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (isValidLoginDetails()) {
                    loginClick();
                }
                return true;
            }
            return false;
        });
        checkLoginAvailable();
    }

    /**
     * Any edit hides the error (INVISIBLE keeps its space); Login is enabled only when both fields
     * are filled.
     */
    @TextChange({R.id.email, R.id.password})
    void checkLoginAvailable() {
        loginError.setVisibility(View.INVISIBLE);
        loginView.setEnabled(isValidLoginDetails());
    }

    private boolean isValidLoginDetails() {
        return emailView.getText().toString().trim().length() > 0 && passwordView.length() > 0;
    }

    private boolean hasDomain() {
        return domain != null && !domain.isEmpty();
    }

    @Click(R.id.login)
    void loginClick() {
        hideKeyboard();
        loginError.setVisibility(View.INVISIBLE);
        LoadingActivity_.intent(this)
                .email(emailView.getText().toString().trim())
                .password(passwordView.getText().toString())
                .domain(hasDomain() ? domain : null)
                .startForResult(LOGIN_REQUEST);
    }

    @Click(R.id.enterprise_login)
    void enterpriseLoginClick() {
        TypeDomainActivity_.intent(this).start();
    }

    /**
     * LoadingActivity sets RESULT_OK up front and changes it to RESULT_CANCELED only for wrong
     * credentials; other failures have already been reported by the connection's error logger.
     */
    @OnActivityResult(LOGIN_REQUEST)
    void onLoginResult(int resultCode) {
        if (resultCode == Activity.RESULT_CANCELED) {
            loginError.setText(R.string.wrong_email_or_password);
            loginError.setVisibility(View.VISIBLE);
        }
    }
}
