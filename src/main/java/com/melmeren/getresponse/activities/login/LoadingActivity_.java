/*
 * Connects LoadingActivity to AndroidAnnotations and carries the login details into it. Callers
 * build an intent with IntentBuilder_, whose setters store each value under one of the EXTRA keys.
 * On creation init_ fills the beans and injectExtras_ copies the extras that are present into the
 * activity through its setters; a later setIntent repeats that copy. After the base onCreate,
 * setting the layout fires onViewChanged, which binds the toolbar, loader and retry views, wires
 * the logout button and calls initToolbar and init. pauseApp survives recreation under the same
 * key the other activities here use.
 */
package com.melmeren.getresponse.activities.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.connection.oauth.GrOAuth_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.LoginManager_;
import com.melmeren.getresponse.models.StartScreenInfo;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.loaders.MaterialLoaderView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the beans and the login extras, binds the loader views and the logout
 * button, starts loading once the views exist, and supplies intent builders.
 */
public final class LoadingActivity_
    extends LoadingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each key is written by one IntentBuilder_ setter and read by injectExtras_, so both sides
     * stay in step through these constants.
     */
    public static final String EMAIL_EXTRA = "email";
    public static final String PASSWORD_EXTRA = "password";
    public static final String TOKEN_EXTRA = "token";
    public static final String DOMAIN_EXTRA = "domain";
    public static final String START_SCREEN_INFO_EXTRA = "startScreenInfo";
    /**
     * Stored as a boolean; injectExtras_ checks for the key before reading it, so its absence does
     * not force false.
     */
    public static final String FROM_MAGIC_LINK_EXTRA = "fromMagicLink";
    public static final String CHOOSE_PARENT_LOGIN_EXTRA = "chooseParentLogin";
    /**
     * One notifier per instance, fired by each setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by putBean, keyed by class; getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the static current notifier keeps later registrations elsewhere off this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override fires onViewChanged, which binds the views and calls init(),
        // so loading starts during onCreate.
        setContentView(R.layout.activity_loading);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type fails at the caller's assignment; a missing id gives
        // null.
        return ((T) findViewById(id));
    }

    /**
     * Beans and extras are in place before super.onCreate, so init() finds the login details
     * when the layout is set.
     */
    private void init_(Bundle savedInstanceState) {
        // Settings_ and SharedSettings_ are new per activity; the rest come from their
        // getInstance_ factories.
        settings = new Settings_(this);
        sharedSettings = new SharedSettings_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        data = DataContainer_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        connection = Connection_.getInstance_(this);
        analyticsUtils = AnalyticsUtils_.getInstance_(this);
        toastUtils = ToastUtils_.getInstance_(this, null);
        // Unlike the other activities here, this one also gets the OAuth and login manager beans.
        grOAuth = GrOAuth_.getInstance_(this);
        loginManager = LoginManager_.getInstance_(this);
        injectExtras_();
        // Saved state is read after the extras, so a restored pauseApp is in place before the base
        // onCreate.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the base call means the views exist when onViewChanged binds them; a
        // second setContentView binds again and reruns init().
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

    /**
     * Each factory returns a fresh builder for chaining the login extras.
     */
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
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // The explicit cast ties progress_view to MaterialLoaderView; any other view type under
        // that id throws ClassCastException while the layout is bound.
        progressView = ((MaterialLoaderView) hasViews.internalFindViewById(R.id.progress_view));
        // retryView is taken as a plain View, so any view type works under that id.
        retryView = hasViews.internalFindViewById(R.id.retry_view);
        View view_logout = hasViews.internalFindViewById(R.id.logout);
        // A layout without a logout view simply gets no listener.
        if (view_logout != null) {
            view_logout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    logoutClick();
                }

            });
        }
        // initToolbar first (no back arrow here), then init, which needs progressView.
        initToolbar();
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button goes to backClick and is consumed; other items go to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            backClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A field changes only when its key is present, so a missing extra keeps the current value.
     */
    private void injectExtras_() {
        // getExtras returns null for an intent with no extras, and then no field is touched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(EMAIL_EXTRA)) {
                // Values pass through LoadingActivity's setters rather than straight into fields,
                // so whatever those setters do runs once for each key present.
                setEmail(extras_.getString(EMAIL_EXTRA));
            }
            if (extras_.containsKey(PASSWORD_EXTRA)) {
                setPassword(extras_.getString(PASSWORD_EXTRA));
            }
            if (extras_.containsKey(TOKEN_EXTRA)) {
                setToken(extras_.getString(TOKEN_EXTRA));
            }
            if (extras_.containsKey(DOMAIN_EXTRA)) {
                setDomain(extras_.getString(DOMAIN_EXTRA));
            }
            if (extras_.containsKey(START_SCREEN_INFO_EXTRA)) {
                // A value of another type under this key throws ClassCastException here, during
                // onCreate or setIntent.
                setStartScreenInfo((StartScreenInfo) extras_.getSerializable(START_SCREEN_INFO_EXTRA));
            }
            if (extras_.containsKey(FROM_MAGIC_LINK_EXTRA)) {
                // getBoolean returns false for a missing key, which is why presence is checked
                // first; without the check a missing flag would reset the field to false.
                setFromMagicLink(extras_.getBoolean(FROM_MAGIC_LINK_EXTRA));
            }
            if (extras_.containsKey(CHOOSE_PARENT_LOGIN_EXTRA)) {
                setChooseParentLogin(extras_.getString(CHOOSE_PARENT_LOGIN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are read again after the base call. Because only present keys change fields, a
        // first intent with email and password followed by one carrying only a token leaves email
        // and password as they were and sets the token.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a Serializable under "pauseApp", the key restoreSavedInstanceState_ reads
        // back.
        outState.putSerializable("pauseApp", pauseApp);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first launch has no saved state, so pauseApp keeps its initial value.
        if (savedInstanceState == null) {
            return;
        }
        pauseApp = ((Long) savedInstanceState.getSerializable("pauseApp"));
    }

    /**
     * Builds intents for this activity; each extra setter stores its value under the key the
     * activity reads back.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoadingActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LoadingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context for the intent; the fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), LoadingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoadingActivity_.class);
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
                        // ActivityCompat passes the options and delivers the result to that
                        // activity's onActivityResult.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // The request code is unused here, so no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter keeps the context for follow-up calls.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching key and returns this builder, so calls
         * chain: LoginByPasswordActivity chains email, password and domain, then startForResult.
         */
        public LoadingActivity_.IntentBuilder_ email(String email) {
            return super.extra(EMAIL_EXTRA, email);
        }

        public LoadingActivity_.IntentBuilder_ password(String password) {
            return super.extra(PASSWORD_EXTRA, password);
        }

        public LoadingActivity_.IntentBuilder_ token(String token) {
            return super.extra(TOKEN_EXTRA, token);
        }

        /**
         * A null domain is still stored under the key, so injectExtras_ finds it and calls
         * setDomain(null); LoginByPasswordActivity passes null when no domain was chosen.
         */
        public LoadingActivity_.IntentBuilder_ domain(String domain) {
            return super.extra(DOMAIN_EXTRA, domain);
        }

        /**
         * Added as a Serializable extra and read back by getSerializable with a cast to
         * StartScreenInfo.
         */
        public LoadingActivity_.IntentBuilder_ startScreenInfo(StartScreenInfo startScreenInfo) {
            return super.extra(START_SCREEN_INFO_EXTRA, startScreenInfo);
        }

        /**
         * Calling this with false differs from not calling it: false is stored and injected, while
         * a missing key leaves the activity's current value.
         */
        public LoadingActivity_.IntentBuilder_ fromMagicLink(boolean fromMagicLink) {
            return super.extra(FROM_MAGIC_LINK_EXTRA, fromMagicLink);
        }

        public LoadingActivity_.IntentBuilder_ chooseParentLogin(String chooseParentLogin) {
            return super.extra(CHOOSE_PARENT_LOGIN_EXTRA, chooseParentLogin);
        }

    }

}
