/*
 * Wires up the domain-entry screen at runtime. It fills the injected fields, binds the views,
 * attaches the Next click and a text watcher on the domain field, saves and restores pauseApp, and
 * builds intents that open the screen. Control runs onCreate, init_, super.onCreate, then
 * setContentView, notifyViewChanged and onViewChanged, which ends with initDomainList. So the
 * suggestions and keyboard handling are installed only once every view field is set.
 */
package com.melmeren.getresponse.activities.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.AnonymousConnection_;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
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

public final class TypeDomainActivity_ extends TypeDomainActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Each activity has its own notifier. The setContentView overrides fire it, so view binding
     * runs again whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_ so that the registration inside it lands on this
        // activity's notifier. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the views and then calls
        // initDomainList.
        setContentView(R.layout.activity_login_domain);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(this);
        sharedSettings = new SharedSettings_(this);
        // Registers with onViewChangedNotifier_, since onCreate has already made it the current
        // notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        data = DataContainer_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        connection = Connection_.getInstance_(this);
        analyticsUtils = AnalyticsUtils_.getInstance_(this);
        toastUtils = ToastUtils_.getInstance_(this, null);
        anonymousConnection = AnonymousConnection_.getInstance_(this, null);
        // pauseApp is restored from the bundle before super.onCreate runs.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after the super call so that onViewChanged can find views in the new
        // content.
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
    public <T> T getBean(Class<T> beanClass) {
        // The cast is unchecked, and the result is null for any class never stored through
        // putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id, and a missing id leaves its field null.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        nextView = hasViews.internalFindViewById(R.id.next);
        domainView = hasViews.internalFindViewById(R.id.domain);
        wrongDomainError = hasViews.internalFindViewById(R.id.wrong_domain_error);
        domainLoader = hasViews.internalFindViewById(R.id.domain_loader);
        {
            // The listener is attached only if the Next view is in the layout. Each click sends a
            // domain check.
            View view = hasViews.internalFindViewById(R.id.next);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        nextClick();
                    }

                });
            }
        }
        {
            // The watcher is attached only if the domain field is in the layout.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.domain));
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
                        // Every text change updates the error and the Next button's state. The
                        // before and after hooks do nothing.
                        checkLoginAvaliable();
                    }

                });
            }
        }
        // The toolbar is set up first, then the suggestions and keyboard handling, once every
        // field above is bound.
        initToolbar();
        initDomainList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home item goes to backClick and is consumed. Every other item falls back
        // to the base handler.
        if (item.getItemId() == android.R.id.home) {
            backClick();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved as a Serializable under the key that restoreSavedInstanceState_ reads back.
        savedInstanceState.putSerializable("pauseApp", pauseApp);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Read back with a cast to Long. A key missing from the bundle gives null.
        pauseApp = ((Long) savedInstanceState.getSerializable("pauseApp"));
    }

    /**
     * Fluent builder for intents that open this screen. It keeps the launching fragment so the
     * result can be routed back to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<TypeDomainActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TypeDomainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TypeDomainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TypeDomainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in this order: support fragment, platform fragment, Activity
            // context. A context that is not an Activity cannot receive a result, so the last
            // branch uses a plain startActivity and does not pass requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context whichever branch launched the
            // screen.
            return new PostActivityStarter(context);
        }

    }

}
