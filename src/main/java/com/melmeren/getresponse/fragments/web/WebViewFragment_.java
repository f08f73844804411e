/*
 * Wraps WebViewFragment with the setup it needs around its lifecycle. In onCreate it fills the
 * dependency fields, reads the html, url, title, gaName and hardware arguments, restores
 * loadingFinished and registers itself for view-change notice. Once the view exists, onViewCreated
 * fires that notice, which lands in onViewChanged. The content view is held from onCreateView to
 * onDestroyView, so view lookups work only in that window. A nested builder packs the arguments
 * into a Bundle and returns this subclass, so the setup above runs.
 */
package com.melmeren.getresponse.fragments.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.Subtitle;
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

@SuppressWarnings("unused")
@Subtitle(0)
public final class WebViewFragment_ extends WebViewFragment
    implements BeanHolder, HasViews, OnViewChangedListener {

    public final static String HTML_ARG = "html";
    public final static String URL_ARG = "url";
    public final static String TITLE_ARG = "title";
    public final static String GA_NAME_ARG = "gaName";
    public final static String HARDWARE_ARG = "hardware";
    /**
     * Per-instance notifier. onCreate installs it as the current one, so the listener registration
     * in init_ lands on this fragment's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Beans keyed by class for the BeanHolder contract. There is one entry per class, and a later
     * put for the same class replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so a lookup outside the view's
        // lifetime gets null instead of a stale view.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back after super.onCreate, which limits the swap
        // to this call. init_ runs before super.onCreate, so the injected fields and arguments are
        // already set when the parent's onCreate reads them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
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
        restoreSavedInstanceState_(savedInstanceState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the notifier that init_ registered with, which calls onViewChanged below once the
        // view is in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Arguments are optional, and each field is written only when its key is present. For
        // example, a builder that set only url leaves html, title and gaName at their current
        // values.
        if (args_ != null) {
            if (args_.containsKey(HTML_ARG)) {
                html = args_.getString(HTML_ARG);
            }
            if (args_.containsKey(URL_ARG)) {
                url = args_.getString(URL_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(GA_NAME_ARG)) {
                gaName = args_.getString(GA_NAME_ARG);
            }
            if (args_.containsKey(HARDWARE_ARG)) {
                hardware = args_.getBoolean(HARDWARE_ARG);
            }
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Null on a first creation, and then loadingFinished keeps its default. Otherwise the
        // value that onSaveInstanceState wrote under the same key is read back; Bundle.getBoolean
        // yields false if that key is absent.
        if (savedInstanceState == null) {
            return;
        }
        loadingFinished = savedInstanceState.getBoolean("loadingFinished");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("loadingFinished", loadingFinished);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        invokeOnTransitionEnd();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WebViewFragment> {

        @Override
        public WebViewFragment build() {
            // Instantiates this subclass rather than the parent, so the injection in onCreate
            // runs. The arguments Bundle is the one the setters below filled.
            WebViewFragment_ fragment_ = new WebViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ html(String html) {
            args.putString(HTML_ARG, html);
            return this;
        }

        public FragmentBuilder_ url(String url) {
            args.putString(URL_ARG, url);
            return this;
        }

        public FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public FragmentBuilder_ gaName(String gaName) {
            args.putString(GA_NAME_ARG, gaName);
            return this;
        }

        public FragmentBuilder_ hardware(boolean hardware) {
            args.putBoolean(HARDWARE_ARG, hardware);
            return this;
        }

    }

}
