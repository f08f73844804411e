/*
 * Injects dependencies, the message extra and saved state into MessagePreviewActivity, binds its
 * views and options menu, and provides an intent builder that launches it. During onCreate a
 * private view-change notifier is made current so init_ can register this activity as its
 * listener. Setting the layout then triggers onViewChanged, which binds the web view, toolbar and
 * container before calling start. The base class also handles switching between desktop and
 * mobile, and going back.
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
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.MessageManager_;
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

public final class MessagePreviewActivity_ extends MessagePreviewActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String MESSAGE_EXTRA = "message";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier stays current through init_ and super.onCreate, so the registration
        // in init_ lands on it. The previously current notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the base class already has settings,
        // connection, managers, the message and the restored flags.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged. onViewChanged then binds the views and calls
        // start, so the view fields are null before this call.
        setContentView(R.layout.activity_message_preview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The result is cast unchecked to whatever type the caller assigns. An id with no view
        // returns null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(this);
        sharedSettings = new SharedSettings_(this);
        // The listener attaches to the notifier that onCreate made current, not a global one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        data = DataContainer_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        connection = Connection_.getInstance_(this);
        analyticsUtils = AnalyticsUtils_.getInstance_(this);
        messageManager = MessageManager_.getInstance_(this);
        // The message extra and the saved flags set separate fields, so either order gives the
        // same state.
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

    public static MessagePreviewActivity_.IntentBuilder_ intent(Context context) {
        return new MessagePreviewActivity_.IntentBuilder_(context);
    }

    public static MessagePreviewActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MessagePreviewActivity_.IntentBuilder_(fragment);
    }

    public static MessagePreviewActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MessagePreviewActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> interfaceClass) {
        // Lookup is by exact class key, so a lookup returns null when no bean was put for that
        // class.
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
        // start is called only once webView, toolbar and webviewContainer are all set.
        start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.mobile_desktop, menu);
        // After inflation, both preview items are stored in base-class fields.
        mobilePreview = menu.findItem(R.id.preview_mobile);
        desktopPreview = menu.findItem(R.id.preview_computer);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Desktop, mobile and home are handled here and report true; any other item is passed to
        // the superclass.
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
        if (extras_ != null) {
            // The message is replaced only when the extra exists. Without it the field keeps its
            // previous value, which is null on a fresh instance.
            if (extras_.containsKey(MessagePreviewActivity_.MESSAGE_EXTRA)) {
                message = ((Message) extras_.getSerializable(MESSAGE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras lets a newly set intent replace the message when that intent
        // carries one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The message is not saved here; it is recovered from the intent extras, while this bundle
        // keeps only pauseApp and the preview mode.
        savedInstanceState.putSerializable("pauseApp", pauseApp);
        savedInstanceState.putBoolean("currentPreviewOnDesktop", currentPreviewOnDesktop);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle, as on first creation, leaves pauseApp and currentPreviewOnDesktop at
        // their defaults.
        if (savedInstanceState == null) {
            return;
        }
        pauseApp = ((Long) savedInstanceState.getSerializable("pauseApp"));
        // A missing key reads as false, so the download callback then shows the mobile preview.
        currentPreviewOnDesktop = savedInstanceState.getBoolean("currentPreviewOnDesktop");
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MessagePreviewActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessagePreviewActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MessagePreviewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MessagePreviewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The caller is picked in this priority: support fragment, platform fragment, an
            // Activity context, and otherwise a plain startActivity that cannot return a result.
            // The support fragment branch does not pass lastOptions.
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

        public MessagePreviewActivity_.IntentBuilder_ message(Message message) {
            // The literal "message" equals MESSAGE_EXTRA, the key injectExtras_ reads with
            // getSerializable before casting to Message.
            return super.extra("message", message);
        }

    }

}
