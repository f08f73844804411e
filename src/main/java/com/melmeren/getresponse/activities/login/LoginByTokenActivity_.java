/*
 * Completes LoginByTokenActivity at run time by filling its inherited fields, binding its views
 * and routing the login result back to it. onCreate installs this activity's own view-change
 * notifier, runs init_ to fill the fields and restore pauseApp, calls super.onCreate, puts the
 * previous notifier back and then sets the layout. The setContentView overrides fire
 * onViewChanged, which finds the views, attaches the click listener and the text watcher, and then
 * calls initToolbar and init. onActivityResult passes only LOGIN_REQUEST on to onLoginResult, and
 * IntentBuilder_ starts the screen from a context or a fragment.
 */
package com.melmeren.getresponse.activities.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the beans, binds the fields, click and text watcher, routes the login
 * result, and supplies intent builders.
 */
@GA("Login with API Key")
public final class LoginByTokenActivity_
    extends LoginByTokenActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity. Because it is installed as the current notifier while init_ runs,
     * registerOnViewChangedListener adds this activity to it, and each setContentView override
     * then notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class. getBean returns null for a class that was never put, and a
     * second putBean for the same class replaces the first bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier and keeps the one that was current, so the
        // registration made in init_ lands on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so settings, connection and the other fields are
        // already filled when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so that registrations made elsewhere afterwards do not
        // attach to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override fires onViewChanged, which binds the views and calls init().
        setContentView(R.layout.activity_login_token);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T throws ClassCastException at the caller's assignment. An id
        // that is not in the layout gives null, which onViewChanged checks for before adding the
        // click listener and the watcher.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(this);
        sharedSettings = new SharedSettings_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        data = DataContainer_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        connection = Connection_.getInstance_(this);
        analyticsUtils = AnalyticsUtils_.getInstance_(this);
        toastUtils = ToastUtils_.getInstance_(this, null);
        // The saved state is read last, after the beans are set. On a first start the bundle is
        // null and pauseApp is left as it is.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so any content change rebinds the fields to the views of the
        // new layout and runs init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields first, then listeners; init() comes last because it reads the bound views.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // The cast throws ClassCastException if R.id.token is not an EditText.
        tokenView = ((EditText) hasViews.internalFindViewById(R.id.token));
        loginView = hasViews.internalFindViewById(R.id.login);
        loginError = ((TextView) hasViews.internalFindViewById(R.id.login_error));
        // If the layout has no login id, loginView stays null and no click listener is set.
        if (loginView != null) {
            loginView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap goes to loginClick, which starts LoadingActivity under LOGIN_REQUEST.
                    loginClick();
                }

            });
        }
        // The watcher goes on before init(). Because init() calls checkLoginAvailable directly,
        // the button state is correct even before the user types anything.
        addCheckLoginWatcher_(tokenView);
        initToolbar();
        init();
    }

    /**
     * Every change to the field, including setText, rechecks the Login button.
     */
    private void addCheckLoginWatcher_(TextView view) {
        // A null view, meaning the id is missing from the layout, skips the watcher without an
        // error.
        if (view != null) {
            view.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on each keystroke, so the wrong-key error disappears as soon as the
                    // user edits the key after it was refused.
                    checkLoginAvailable();
                }

            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow arrives as android.R.id.home, goes to backClick and is consumed.
        // Every other item falls through to the parent.
        if (item.getItemId() == android.R.id.home) {
            backClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first. After that, only request code 1 (LOGIN_REQUEST)
        // reaches onLoginResult; for example, RESULT_CANCELED (0) shows the wrong-key error. The
        // data intent is not passed on.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_REQUEST:
                onLoginResult(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // pauseApp is a boxed Long, so a null value is stored and restored as null.
        outState.putSerializable("pauseApp", pauseApp);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // A missing key yields null, which the Long field can hold.
        pauseApp = ((Long) savedInstanceState.getSerializable("pauseApp"));
    }

    /**
     * Builds intents for this activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginByTokenActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LoginByTokenActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginByTokenActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginByTokenActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
