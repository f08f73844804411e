/*
 * Concrete ApiMethodFragment that sets up settings, fragment arguments, shared helpers and saved
 * state in onCreate, then shows web content through the inherited lifecycle. Creation goes through
 * FragmentBuilder_, which stores html, url, title, gaName and hardware in the argument bundle that
 * injectFragmentArguments_ later copies into fields. Once the view exists, onViewCreated notifies
 * this fragment's own notifier, whose listener is the fragment itself and calls
 * invokeOnTransitionEnd. The options menu adds the debug menu, whose clear item runs the inherited
 * clear. The loadingFinished flag survives recreation through the saved-state bundle.
 */
package com.melmeren.getresponse.fragments.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.BlogConnection_;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApiMethodFragment_
        extends ApiMethodFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys for the builder's arguments; they match the literal keys used in
     * injectFragmentArguments_ and FragmentBuilder_.
     */
    public final static String HTML_ARG = "html";
    public final static String URL_ARG = "url";
    public final static String TITLE_ARG = "title";
    public final static String GA_NAME_ARG = "gaName";
    public final static String HARDWARE_ARG = "hardware";
    /**
     * Root view returned by onCreateView, kept so internalFindViewById can search it; null before
     * the view is created and after it is destroyed.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean instances stored per class through the BeanHolder methods; a class with no stored bean
     * reads as null.
     */
    private final Map<Class<?> , Object > beans_ = new HashMap<Class<?> , Object >();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this fragment's notifier is installed, the registration inside init_ lands on it
        // rather than on another component's notifier. Restoring the previous notifier after
        // super.onCreate keeps the swap local to this creation step.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    /**
     * The listener registration must happen here, inside the notifier swap in onCreate, or
     * onViewCreated would notify a notifier with no listener.
     */
    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        injectFragmentArguments_();
        app = GrApp_.getInstance();
        permissionManager = PermissionManager_.getInstance_(getActivity());
        data = DataContainer_.getInstance_(getActivity());
        downloadManager = DownloadManager_.getInstance_(getActivity());
        connection = Connection_.getInstance_(getActivity());
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = ImageManager_.getInstance_(getActivity());
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
        blogConnection = BlogConnection_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated so the inherited view setup is done before
        // invokeOnTransitionEnd runs through onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ApiMethodFragment_.FragmentBuilder_ builder() {
        return new ApiMethodFragment_.FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        @SuppressWarnings("unchecked")
        T result = ((T) beans_.get(beanClass));
        return result;
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys present in the bundle overwrite fields, so an argument the builder never set
        // leaves its field at its current value; with no arguments at all nothing changes.
        if (args_!= null) {
            if (args_.containsKey("html")) {
                html = args_.getString("html");
            }
            if (args_.containsKey("url")) {
                url = args_.getString("url");
            }
            if (args_.containsKey("title")) {
                title = args_.getString("title");
            }
            if (args_.containsKey("gaName")) {
                gaName = args_.getString("gaName");
            }
            if (args_.containsKey("hardware")) {
                hardware = args_.getBoolean("hardware");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.debug, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The clear item is consumed here by returning true; every other item falls through to the
        // parent.
        if (item.getItemId() == R.id.action_clear) {
            clear();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("loadingFinished", loadingFinished);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation the bundle is null, so loadingFinished keeps its current value; on
        // recreation Bundle.getBoolean yields false if the key was never saved.
        if (savedInstanceState == null) {
            return ;
        }
        loadingFinished = savedInstanceState.getBoolean("loadingFinished");
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        invokeOnTransitionEnd();
    }

    public static class FragmentBuilder_
                extends FragmentBuilder<ApiMethodFragment_.FragmentBuilder_, com.melmeren.getresponse.fragments.debug.ApiMethodFragment>
        {


            @Override
            public com.melmeren.getresponse.fragments.debug.ApiMethodFragment build() {
                ApiMethodFragment_ fragment_ = new ApiMethodFragment_();
                // Each call produces a new fragment carrying the builder's accumulated arguments,
                // which the fragment reads back in onCreate.
                fragment_.setArguments(args);
                return fragment_;
            }

            /**
             * Setters return the builder so calls chain, for example
             * builder().title("API").html(text).build().
             */
            public ApiMethodFragment_.FragmentBuilder_ html(String html) {
                args.putString("html", html);
                return this;
            }

            public ApiMethodFragment_.FragmentBuilder_ url(String url) {
                args.putString("url", url);
                return this;
            }

            public ApiMethodFragment_.FragmentBuilder_ title(String title) {
                args.putString("title", title);
                return this;
            }

            public ApiMethodFragment_.FragmentBuilder_ gaName(String gaName) {
                args.putString("gaName", gaName);
                return this;
            }

            public ApiMethodFragment_.FragmentBuilder_ hardware(boolean hardware) {
                args.putBoolean("hardware", hardware);
                return this;
            }

        }

}
