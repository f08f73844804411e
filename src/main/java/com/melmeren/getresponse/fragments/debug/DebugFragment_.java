/*
 * Wires DebugFragment to its collaborators and views in two phases. onCreate installs this
 * fragment's notifier, and init_ assigns the settings, the app and the manager instances and
 * registers the fragment as a view listener before super.onCreate runs. Once the view exists,
 * onViewCreated fires that notifier. onViewChanged then looks up the editors, switches and
 * buttons, attaches click handlers and calls init. onDestroyView drops every view reference, so a
 * later view is bound again from scratch.
 */
package com.melmeren.getresponse.fragments.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.BlogConnection_;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.gcm.GcmStarter_;
import com.melmeren.getresponse.managers.DashboardManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.LoginManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the helpers and managers into DebugFragment, binds its views and wires the buttons to
 * the click methods, then runs init once the views exist.
 */
public final class DebugFragment_
        extends DebugFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The view returned by the superclass; lookups search only this view, and it is null outside
     * the view's lifetime.
     */
    private View contentView_;
    /**
     * Receives the registration made in init_ and fires onViewChanged once the view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment store for getBean and putBean, keyed by class; a later put for the same class
     * replaces the earlier object.
     */
    private final Map<Class<?> , Object > beans_ = new HashMap<Class<?> , Object >();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one and returns the one it
        // replaced, so the registration in init_ goes to this fragment; the previous notifier is
        // restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the view the superclass inflated so internalFindViewById can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the content view and each bound field releases the destroyed view tree;
        // onViewChanged assigns them again when a new view is created.
        contentView_ = null;
        debugLoginEditor = null;
        debugPasswordEditor = null;
        debugServerUrl = null;
        showRateInfo = null;
        debugAnalytics = null;
        debugForceNewEditor = null;
        debugShowCardPromo = null;
        debugShowDashboardPersonalizeCard = null;
        debugShowRate = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The two settings helpers are built with the activity; the others come from getInstance_
        // calls, and some of those calls also take this fragment.
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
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
        gcmStarter = GcmStarter_.getInstance_(getActivity(), this);
        appRate = AppRate_.getInstance_(getActivity());
        loginManager = LoginManager_.getInstance_(getActivity());
        blogConnection = BlogConnection_.getInstance_(getActivity());
        dashboardManager = DashboardManager_.getInstance_(getActivity());
        // Must run while this fragment's notifier is current, which the ordering in onCreate
        // ensures.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has handled the view, so onViewChanged sees the complete view
        // tree.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment; the builder adds no arguments of its own.
     */
    public static DebugFragment_.FragmentBuilder_ builder() {
        return new DebugFragment_.FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Null when nothing is stored for the class; the cast is unchecked, so the stored object
        // must be of the key's type.
        @SuppressWarnings("unchecked")
        T result = ((T) beans_.get(beanClass));
        return result;
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is not in the layout.
        this.debugLoginEditor = hasViews.internalFindViewById(R.id.debugLoginEditor);
        this.debugPasswordEditor = hasViews.internalFindViewById(R.id.debugPasswordEditor);
        this.debugServerUrl = hasViews.internalFindViewById(R.id.debugServerUrl);
        this.showRateInfo = hasViews.internalFindViewById(R.id.showRateInfo);
        this.debugAnalytics = hasViews.internalFindViewById(R.id.debugAnalytics);
        this.debugForceNewEditor = hasViews.internalFindViewById(R.id.debugForceNewEditor);
        this.debugShowCardPromo = hasViews.internalFindViewById(R.id.debugShowCardPromo);
        this.debugShowDashboardPersonalizeCard = hasViews.internalFindViewById(R.id.debugShowDashboardPersonalizeCard);
        this.debugShowRate = hasViews.internalFindViewById(R.id.debugShowRate);
        View sendTest = hasViews.internalFindViewById(R.id.sendTest);
        View sendRegistration = hasViews.internalFindViewById(R.id.sendRegistration);
        View invalidateAccessToken = hasViews.internalFindViewById(R.id.invalidateAccessToken);
        View invalidateAccessAndRefreshToken = hasViews.internalFindViewById(R.id.invalidateAccessAndRefreshToken);
        View invalidateTokenLifeTime = hasViews.internalFindViewById(R.id.invalidateTokenLifeTime);
        View showApiMethodsStats = hasViews.internalFindViewById(R.id.showApiMethodsStats);
        // A button missing from the layout is skipped, not wired.
        if (sendTest != null) {
            sendTest.setOnClickListener(view -> DebugFragment_.this.sendTestClick());
        }
        if (sendRegistration != null) {
            sendRegistration.setOnClickListener(view -> DebugFragment_.this.sendRegistrationClick());
        }
        if (invalidateAccessToken != null) {
            invalidateAccessToken.setOnClickListener(view -> DebugFragment_.this.invalidateAccessToken());
        }
        if (invalidateAccessAndRefreshToken != null) {
            invalidateAccessAndRefreshToken.setOnClickListener(view -> DebugFragment_.this.invalidateAccessAndRefreshToken());
        }
        if (invalidateTokenLifeTime != null) {
            invalidateTokenLifeTime.setOnClickListener(view -> DebugFragment_.this.invalidateTokenLifeTime());
        }
        if (showApiMethodsStats != null) {
            showApiMethodsStats.setOnClickListener(view -> DebugFragment_.this.showApiMethodsStats());
        }
        // showRateInfo is both kept as a field and given a click handler.
        if (showRateInfo != null) {
            showRateInfo.setOnClickListener(view -> DebugFragment_.this.showRateInfoClick());
        }
        // init runs last, after every view field and listener is in place, so it can rely on them.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DebugFragment_.FragmentBuilder_, com.melmeren.getresponse.fragments.debug.DebugFragment>
    {

        @Override
        public com.melmeren.getresponse.fragments.debug.DebugFragment build() {
            // Creates the subclass that does the injection and attaches the builder's argument
            // bundle.
            DebugFragment_ fragment_ = new DebugFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
