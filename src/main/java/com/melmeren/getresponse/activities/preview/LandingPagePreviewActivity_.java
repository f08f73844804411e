/*
 * Injects dependencies, the landing page extra and saved state into LandingPagePreviewActivity,
 * binds its views and menu, and offers an intent builder for starting it. onCreate swaps in this
 * instance's view-change notifier while init_ runs, so the listener registered there is attached
 * to it. setContentView then fires onViewChanged, which finds the web view, toolbar and container
 * and calls start. Menu selections are routed to the base class's desktop, mobile and back
 * actions.
 */
package com.melmeren.getresponse.activities.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.LandingPage;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.LandingPagesManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LandingPagePreviewActivity_ extends LandingPagePreviewActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String LANDING_PAGE_EXTRA = "landingPage";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced for the span of init_ and super.onCreate, so
        // registerOnViewChangedListener goes to this activity's notifier. The previous notifier is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are injected before super.onCreate, so the base class's onCreate already sees the
        // settings, connection, managers, extras and restored state.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is the same one the message preview uses. Setting it notifies the listener,
        // which binds the views and calls start, so the view fields are only set after this line.
        setContentView(R.layout.activity_message_preview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast: a view of another type fails with ClassCastException at the
        // caller's assignment, and a missing id yields null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(this);
        sharedSettings = new SharedSettings_(this);
        // Registers on whichever notifier is current, which onCreate has already swapped to this
        // instance's one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        data = DataContainer_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        connection = Connection_.getInstance_(this);
        analyticsUtils = AnalyticsUtils_.getInstance_(this);
        landingPagesManager = LandingPagesManager_.getInstance_(this);
        // Extras and saved state fill different fields, so their order does not overwrite
        // anything.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static LandingPagePreviewActivity_.IntentBuilder_ intent(Context context) {
        return new LandingPagePreviewActivity_.IntentBuilder_(context);
    }

    public static LandingPagePreviewActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LandingPagePreviewActivity_.IntentBuilder_(fragment);
    }

    public static LandingPagePreviewActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LandingPagePreviewActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> interfaceClass) {
        // Beans are keyed by exact class, so a lookup returns null when nothing was stored under
        // that class.
        return ((T) beans_.get(interfaceClass));
    }

    @Override
    public <T> void putBean(Class<T> interfaceClass, T bean) {
        beans_.put(interfaceClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.webview));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        webviewContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.webview_container));
        // start runs only after all three views have been assigned.
        start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.mobile_desktop, menu);
        // The mobile and desktop items are kept in fields of the base class once the menu is
        // inflated.
        mobilePreview = menu.findItem(R.id.preview_mobile);
        desktopPreview = menu.findItem(R.id.preview_computer);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two preview items and the home button are consumed and return true; any other item
        // falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.preview_computer:
                previewOnDesktop();
                return true;
            case R.id.preview_mobile:
                previewOnMobile();
                return true;
            case android.R.id.home:
                back();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The field is set only when the key is present. An intent without it leaves the
            // current landing page unchanged, which is null on first creation.
            if (extras_.containsKey("landingPage")) {
                landingPage = ((LandingPage) extras_.getSerializable("landingPage"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent is injected again, so landingPage follows the newest intent whenever
        // that intent carries the extra.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only pauseApp and the desktop flag are saved; the landing page comes back from the
        // intent extras, not from this bundle.
        savedInstanceState.putSerializable("pauseApp", pauseApp);
        savedInstanceState.putBoolean("currentPreviewOnDesktop", currentPreviewOnDesktop);
    }
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // With no saved bundle, as on a first launch, both fields keep their defaults.
        if (savedInstanceState == null) {
            return ;
        }
        pauseApp = ((Long) savedInstanceState.getSerializable("pauseApp"));
        // getBoolean yields false when the key is absent, which leads the download callback to
        // show the mobile preview.
        currentPreviewOnDesktop = savedInstanceState.getBoolean("currentPreviewOnDesktop");
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LandingPagePreviewActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), LandingPagePreviewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LandingPagePreviewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, then platform fragment, then
            // activity context, and a plain startActivity otherwise. Only that last path starts
            // without requesting a result, and the support fragment call is not given lastOptions.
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

        public LandingPagePreviewActivity_.IntentBuilder_ landingPage(LandingPage landingPage) {
            // Stores the landing page under the same "landingPage" key that injectExtras_ reads
            // back with getSerializable and casts to LandingPage.
            return super.extra("landingPage", landingPage);
        }

    }

}
