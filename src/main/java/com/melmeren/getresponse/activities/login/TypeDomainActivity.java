/*
 * Lets the user type a company domain, suggests domains saved earlier, and checks the entry with
 * the anonymous API before going on to password login. Typing hides any error and enables Next
 * only for non-empty text. Next, or Search, Done or Enter on the keyboard, sends checkDomain. The
 * shared callback shows a loader. On success it saves the domain and opens the password screen
 * with it. On failure it shows an inline message for status 404 or 429 and reports anything else.
 */
package com.melmeren.getresponse.activities.login;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.exceptions.HttpException;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.GetResponseAnonymousApi;
import com.melmeren.getresponse.api.rest.models.EnterpriseDomain;
import com.melmeren.getresponse.connection.AnonymousConnection;
import com.melmeren.getresponse.models.lists.DomainList;
import com.melmeren.getresponse.utils.PersistUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import java.util.List;

public class TypeDomainActivity extends BaseLoginActivity {
    @ViewById(R.id.next)
    View nextView;
    @ViewById
    TextView wrongDomainError;
    @ViewById(R.id.domain)
    AutoCompleteTextView domainView;
    @ViewById
    View domainLoader;
    @Bean
    AnonymousConnection anonymousConnection;

    /**
     * Used to post showDropDown so it runs after the focus change has been handled.
     */
    Handler handler = new Handler();

    Callback<EnterpriseDomain> checkDomainCallback = new Callback.Builder<EnterpriseDomain>()
            .onStart(() -> {
                domainLoader.setVisibility(View.VISIBLE);
            })
            .onSuccess(domain -> {
                // The domain is stored only after the check has succeeded.
                saveDomain();
                domainLoader.setVisibility(View.GONE);
                // The typed domain is passed to LoginByPasswordActivity_ through its builder.
                LoginByPasswordActivity_.intent(this).domain(domainView.getText().toString()).start();
            })
            .onError(e -> {
                if (e instanceof HttpException) {
                    int statusCode = ((HttpException) e).getCode();
                    // Statuses 404 and 429 each get their own message under the field. Other
                    // statuses, and errors that are not HttpException, go to handleUnknownError.
                    if (statusCode == 404) {
                        wrongDomainError.setVisibility(View.VISIBLE);
                        wrongDomainError.setText(R.string.wrong_domain_error);
                    } else if (statusCode == 429) {
                        wrongDomainError.setVisibility(View.VISIBLE);
                        wrongDomainError.setText(R.string.enterprise_domain_quota_reached);
                    } else {
                        handleUnknownError(e);
                    }
                } else {
                    handleUnknownError(e);
                }
                // The loader is hidden on every error path, including the generic one.
                domainLoader.setVisibility(View.GONE);
            })
            .build();


    private void handleUnknownError(JudoException e) {
        // Unexpected failures are recorded in Crashlytics and also shown as a generic error toast.
        FirebaseCrashlytics.getInstance().recordException(e);
        toastUtils.showError(R.string.unknown_error, true);
    }

    @Override
    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
        super.onConnectCallbacks(callbacksConnector);
        // Unlike the base callbacks, this one is connected after super.
        callbacksConnector.connectCallback(checkDomainCallback);
    }

    @AfterViews
    void initDomainList() {
        // The suggestions are the stored list as it stands when the views are set up. saveDomain
        // writes new entries to storage, but this adapter is not refreshed.
        List<String> items = PersistUtils.get(this, DomainList.class);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        domainView.setAdapter(adapter);
        domainView.setThreshold(0);

        domainView.setOnFocusChangeListener((v, hasFocus) -> {
            // isFinishing keeps a closing screen from opening a popup.
            if (hasFocus && !isFinishing())
                handler.post(() -> domainView.showDropDown());
        });
        domainView.setOnEditorActionListener((view, actionId, event) -> {
            // Search, Done, or an Enter key-down submits. The event is consumed even when the
            // field is empty, in which case nothing is sent.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (isValidLoginDetails())
                    nextClick();
                return true;
            }
            return false;
        });
    }

    @TextChange(R.id.domain)
    void checkLoginAvaliable() {
        // Any edit clears an earlier error. INVISIBLE keeps the error's space in the layout.
        wrongDomainError.setVisibility(View.INVISIBLE);
        nextView.setEnabled(isValidLoginDetails());
    }


    private boolean isValidLoginDetails() {
        // Only checks for non-empty text, so whitespace alone counts as valid.
        return domainView.length() > 0;
    }

    /**
     * The raw field text is sent without trimming. The outcome arrives through
     * checkDomainCallback.
     */
    @Click(R.id.next)
    void nextClick() {
        ((GetResponseAnonymousApi) anonymousConnection.getApi()).checkDomain(domainView.getText().toString(), generateCallback(checkDomainCallback));
    }

    private void saveDomain() {
        // Reloads the stored list so the save builds on what is in storage now, not on the
        // adapter's copy.
        DomainList domains = PersistUtils.get(this, DomainList.class);
        String newDomain = domainView.getText().toString();
        // Skips empty text and values already in the list, so storage holds no repeated entries.
        if (!domains.contains(newDomain) && !newDomain.isEmpty()) {
            domains.add(newDomain);
            PersistUtils.save(this, domains);
        }
    }

}
