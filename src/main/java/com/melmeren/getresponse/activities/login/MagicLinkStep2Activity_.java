/*
 * Wires up the login-link confirmation screen at runtime. It fills the injected fields, binds the
 * views and the retry click, saves and restores pauseApp, and builds intents that open the screen.
 * Control runs onCreate, init_, super.onCreate, then setContentView, notifyViewChanged and
 * onViewChanged, which calls init last. So the request is sent only after every view field is set.
 * Beans are kept in a map owned by each instance.
 */
package com.melmeren.getresponse.activities.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.AnonymousConnection_;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.VolatileDataContainer_;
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

@GA("Send login Link Confirmation")
public final class MagicLinkStep2Activity_ extends MagicLinkStep2Activity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Each activity has its own notifier. The setContentView overrides fire it, so view binding
     * runs again whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_, because registerOnViewChangedListener adds this
        // activity to whichever notifier is current. The previous notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the views and then runs init.
        setContentView(R.layout.activity_magic_link_step2);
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
        volatileDataContainer = VolatileDataContainer_.getInstance_(this);
        anonymousConnection = AnonymousConnection_.getInstance_(this, null);
        // pauseApp is restored from the bundle here, before super.onCreate runs.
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
        envelopeImage = hasViews.internalFindViewById(R.id.envelope_image);
        statusTitle = hasViews.internalFindViewById(R.id.status_title);
        statusDescription = hasViews.internalFindViewById(R.id.status_description);
        progressBar = hasViews.internalFindViewById(R.id.sending_progres_indicator);
        retryButton = hasViews.internalFindViewById(R.id.retry_button);
        {
            // The listener is attached only if the button is in the layout. Each click sends the
            // link again.
            View view = hasViews.internalFindViewById(R.id.retry_button);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        sendMagicLink();
                    }

                });
            }
        }
        // The toolbar is set up first, then init, so init sees bound views and a ready envelope
        // image.
        initToolbar();
        init();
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
            extends ActivityIntentBuilder<MagicLinkStep2Activity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MagicLinkStep2Activity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MagicLinkStep2Activity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MagicLinkStep2Activity_.class);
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
            return new PostActivityStarter(context);
        }

    }

}
