package com.melmeren.getresponse.activities.login;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.VolatileDataContainer;
import com.melmeren.getresponse.data.base.GA;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * First step of the login without a password: the user types the e-mail the login link goes to.
 * The address is handed to MagicLinkStep2Activity through VolatileDataContainer; step 2 sends the
 * link and remembers the address.
 */
@GA("Send login Link")
public class MagicLinkStep1Activity extends BaseLoginActivity {

    @ViewById(R.id.email)
    EditText emailView;
    @ViewById(R.id.send_link)
    View sendLinkView;
    @Bean
    VolatileDataContainer volatileDataContainer;

    /**
     * Starts from the address used for the last login link, if any.
     */
    @AfterViews
    void init() {
        String lastEmail = settings.magicLinkLogin().get();
        if (lastEmail != null && emailView.length() == 0) {
            emailView.setText(lastEmail);
        }
        checkEmail();
    }

    @TextChange(R.id.email)
    void checkEmail() {
        sendLinkView.setEnabled(Patterns.EMAIL_ADDRESS.matcher(emailView.getText().toString().trim()).matches());
    }

    @Click(R.id.send_link)
    void sendLinkClick() {
        hideKeyboard();
        volatileDataContainer.setRecentlyUsedEmailAtLogin(emailView.getText().toString().trim());
        MagicLinkStep2Activity_.intent(this).start();
    }
}
