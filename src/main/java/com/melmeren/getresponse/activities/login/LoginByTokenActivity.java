package com.melmeren.getresponse.activities.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.GA;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * Login with an API key. As with the password login, LoadingActivity does the work and is started
 * for a result: RESULT_CANCELED means the key was refused, success goes straight to the main screen.
 */
@GA("Login with API Key")
public class LoginByTokenActivity extends BaseLoginActivity {

    static final int LOGIN_REQUEST = 1;

    @ViewById(R.id.token)
    EditText tokenView;
    @ViewById(R.id.login)
    View loginView;
    @ViewById
    TextView loginError;

    @AfterViews
    void init() {
        checkLoginAvailable();
    }

    /**
     * Any edit hides the error; Login is enabled only when a key is typed.
     */
    @TextChange(R.id.token)
    void checkLoginAvailable() {
        loginError.setVisibility(View.INVISIBLE);
        loginView.setEnabled(tokenView.getText().toString().trim().length() > 0);
    }

    @Click(R.id.login)
    void loginClick() {
        hideKeyboard();
        loginError.setVisibility(View.INVISIBLE);
        LoadingActivity_.intent(this)
                .token(tokenView.getText().toString().trim())
                .startForResult(LOGIN_REQUEST);
    }

    @OnActivityResult(LOGIN_REQUEST)
    void onLoginResult(int resultCode) {
        if (resultCode == Activity.RESULT_CANCELED) {
            loginError.setText(R.string.wrong_api_key);
            loginError.setVisibility(View.VISIBLE);
        }
    }
}
