/*
 * Runs IntroActivity through the AndroidAnnotations binding cycle in a fixed order. onCreate makes
 * this activity's notifier current, lets init_ fill the beans, register this activity and restore
 * pauseApp, calls the base onCreate, puts the old notifier back, and only then sets the layout.
 * Setting a layout fires onViewChanged, which binds the toolbar and calls initToolbar and then
 * init, so init runs after the views exist. IntentBuilder_ starts the activity from a context or
 * from either kind of fragment.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.FirebaseManager_;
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
 * Subclass that injects the beans, sets the welcome layout, binds the toolbar, runs init once the
 * views exist, saves pauseApp, and supplies intent builders.
 */
@GA("Welcome Screen")
public final class IntroActivity_
    extends IntroActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity instance; it holds the listeners registered while it is current
     * and is fired by each setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by putBean, keyed by class; it starts empty, and a second putBean with the same
     * class replaces the first bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current while init_ and super.onCreate run, so the
        // registration in init_ lands on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The current notifier is static, so putting the previous one back keeps listeners
        // registered later elsewhere from landing on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override fires onViewChanged, which binds the views and calls init().
        setContentView(R.layout.activity_intro);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result, not here; an id missing from the layout gives null.
        return ((T) findViewById(id));
    }

    /**
     * Every bean is set before super.onCreate; firebaseManager must be set before onPostResume
     * reads it.
     */
    private void init_(Bundle savedInstanceState) {
        // Settings_ and SharedSettings_ are built new for this activity; the other beans come from
        // their classes' getInstance_ factories.
        settings = new Settings_(this);
        sharedSettings = new SharedSettings_(this);
        // Without this registration the setContentView overrides would notify no listener, so
        // neither the toolbar binding nor init() would run.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        data = DataContainer_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        connection = Connection_.getInstance_(this);
        analyticsUtils = AnalyticsUtils_.getInstance_(this);
        toastUtils = ToastUtils_.getInstance_(this, null);
        firebaseManager = FirebaseManager_.getInstance_(this);
        // This runs before the base onCreate, so pauseApp already holds its saved value when the
        // base class and init() run.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the base call, so the views exist when onViewChanged looks
        // them up; setting a layout a second time rebinds the toolbar and runs init() again.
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
     * Each factory returns a fresh builder; chain extras on it and finish with start or
     * startForResult.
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
        // Returns null for a class never stored; the cast is unchecked, so a mismatch surfaces at
        // the caller's assignment.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The welcome layout has no toolbar, so toolbar stays null and initToolbar does nothing.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        initToolbar();
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button goes to backClick and the event is consumed; every other item
        // goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            backClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a Serializable under the "pauseApp" key, the key restoreSavedInstanceState_
        // reads back with a Long cast.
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
     * Builds intents for this activity from a context, a platform fragment or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntroActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, IntroActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for building the intent, and the
            // fragment is kept so startForResult starts from it and the result returns to the
            // fragment.
            super(fragment.getActivity(), IntroActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), IntroActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then the context; a context that is
            // not an Activity just starts the activity.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat passes the options bundle and delivers the result to that
                        // activity's onActivityResult.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // The request code is not used on this path, so no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter keeps the context for follow-up calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
