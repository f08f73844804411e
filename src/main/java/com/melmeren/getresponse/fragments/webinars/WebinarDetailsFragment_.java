/*
 * Supplies the wiring that WebinarDetailsFragment declares. In onCreate it fills the shared
 * dependency fields and reads the webinar argument. Once the view is created, it looks up every
 * view field by id, including the toolbar, refresh layout and preview fields of the base details
 * layout. It then hooks the preview button and runs invokeOnTransitionEnd, init and start in that
 * order. onDestroyView clears all those view fields, and the next onViewChanged binds them again.
 * A nested builder puts the webinar into the arguments as a Parcelable and builds this subclass.
 */
package com.melmeren.getresponse.fragments.webinars;

import android.os.Bundle;
import android.support.design.widget.BetterCoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Webinar;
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
import com.melmeren.getresponse.views.layouts.BetterSwipeRefreshLayout;
import com.melmeren.getresponse.views.stats.StatsWebinarView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class WebinarDetailsFragment_ extends WebinarDetailsFragment
    implements BeanHolder, HasViews, OnViewChangedListener {

    public final static String WEBINAR_ARG = "webinar";
    /**
     * Installed as the current notifier during onCreate, so the registration in init_ reaches this
     * instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Beans keyed by class. A put for a class already present replaces the earlier bean, and a get
     * for an absent class returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Outside the span from onCreateView to onDestroyView there is no content view, and every
        // lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate so dependencies and the webinar argument are set first.
        // The old notifier is put back afterwards, which limits the swap to this call.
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
        // Clears every view reference bound in onViewChanged, so the fragment holds no destroyed
        // views until the next view is created and bound again.
        contentView_ = null;
        toolbarView = null;
        pullToRefreshLayout = null;
        appBarLayout = null;
        shadowView = null;
        collapseToolbar = null;
        coordinatorLayout = null;
        previewScrollView = null;
        previewView = null;
        bottomButton = null;
        dateView = null;
        campaignView = null;
        webinarName = null;
        dataDateView = null;
        domainView = null;
        statsWebinarView = null;
        iconView = null;
        variantsPager = null;
        swipeToExplore = null;
        invitationStatisticsTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        // Registration happens while onCreate has this fragment's notifier installed, so
        // notifyViewChanged in onViewCreated reaches onViewChanged below.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and starts the screen.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById, which searches the view kept since
        // onCreateView. An id absent from the inflated layout yields null.
        toolbarView = (Toolbar) hasViews.internalFindViewById(R.id.custom_toolbar);
        pullToRefreshLayout = (BetterSwipeRefreshLayout) hasViews.internalFindViewById(R.id.fab__swipe_refresh_layout);
        appBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.fab_app_bar);
        shadowView = hasViews.internalFindViewById(R.id.fab_header_shadow);
        collapseToolbar = (CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.fab_collapse);
        coordinatorLayout = (BetterCoordinatorLayout) hasViews.internalFindViewById(R.id.fab_coordinator);
        previewScrollView = (ScrollView) hasViews.internalFindViewById(R.id.details_preview_scroll);
        previewView = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab__preview);
        bottomButton = (TextView) hasViews.internalFindViewById(R.id.bottom_button);
        dateView = (TextView) hasViews.internalFindViewById(R.id.dateView);
        campaignView = (TextView) hasViews.internalFindViewById(R.id.campaignView);
        webinarName = (TextView) hasViews.internalFindViewById(R.id.webinar_name);
        dataDateView = (TextView) hasViews.internalFindViewById(R.id.landing_page_details_data_date);
        domainView = (TextView) hasViews.internalFindViewById(R.id.landing_page_details_domain);
        statsWebinarView = (StatsWebinarView) hasViews.internalFindViewById(R.id.stats_view);
        iconView = (ImageView) hasViews.internalFindViewById(R.id.icon);
        variantsPager = (ViewPager) hasViews.internalFindViewById(R.id.webinar_invite_messages);
        swipeToExplore = hasViews.internalFindViewById(R.id.swipe_to_explore);
        invitationStatisticsTitle = hasViews.internalFindViewById(R.id.invitation_statistics_title);
        // The preview button may be absent from the layout, so its click handler is attached only
        // when the lookup found it.
        if (previewView != null) {
            previewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebinarDetailsFragment_.this.onPreviewClick();
                }
            });
        }
        // These calls run after every field is bound, because start reads dateView,
        // statsWebinarView and the pager. start still returns early when data has not been
        // downloaded.
        invokeOnTransitionEnd();
        init();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The webinar is read as a Parcelable. With no arguments, or no such key, the field
            // keeps its current value.
            if (args_.containsKey(WEBINAR_ARG)) {
                webinar = args_.getParcelable(WEBINAR_ARG);
            }
        }
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WebinarDetailsFragment> {

        @Override
        public WebinarDetailsFragment build() {
            // Builds this subclass so onCreate injects the webinar that the setter below stored in
            // args.
            WebinarDetailsFragment_ fragment_ = new WebinarDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ webinar(Webinar webinar) {
            args.putParcelable(WEBINAR_ARG, webinar);
            return this;
        }

    }

}
