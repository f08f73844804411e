/*
 * Completes SplitTestDetailsFragment at run time: onCreate injects settings, singletons, the
 * newsletters manager and the initialSplitTest argument, and once the view exists onViewChanged
 * looks up every view field, attaches the click handlers and starts the screen. The view lookups
 * run through an OnViewChangedNotifier that is installed only while onCreate runs, so the listener
 * registered in init_ is called back from onViewCreated. onDestroyView clears every view reference
 * again, and the nested builder is how callers create the fragment with its split test argument.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.os.Bundle;
import android.support.design.widget.BetterCoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.SplitTest;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.managers.NewslettersManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.views.layouts.BetterSwipeRefreshLayout;
import com.melmeren.getresponse.views.stats.StatsFullView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Title(R.string.split_tests) 
public final class SplitTestDetailsFragment_
    extends SplitTestDetailsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Same key the builder writes and injectFragmentArguments_ reads.
     */
    public static final String INITIAL_SPLIT_TEST_ARG = "initialSplitTest";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans stored by class; getBean returns null for a class never put and casts without a check.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>,Object>();

    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current so the listener registered in init_ lands on
        // it; the previous notifier is restored after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the fields are set by the time the base class's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so every lookup must tolerate
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; it is kept here so view lookups can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the destroyed view hierarchy be freed while the
        // fragment object stays alive.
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
        variantsPager = null;
        splitTestStateView = null;
        completedStatsContainer = null;
        completedStats = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new com.melmeren.getresponse.data.settings.Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs on every creation, including recreation, so the split test is restored from the
        // arguments bundle each time.
        injectFragmentArguments_();
        app = com.melmeren.getresponse.GrApp_.getInstance();
        permissionManager = com.melmeren.getresponse.managers.PermissionManager_.getInstance_(getActivity());
        data = com.melmeren.getresponse.data.DataContainer_.getInstance_(getActivity());
        downloadManager = com.melmeren.getresponse.managers.DownloadManager_.getInstance_(getActivity());
        connection = com.melmeren.getresponse.connection.Connection_.getInstance_(getActivity());
        numberFormat = com.melmeren.getresponse.views.NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = com.melmeren.getresponse.managers.ImageManager_.getInstance_(getActivity());
        dateTimeUtils = com.melmeren.getresponse.utils.data.DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = com.melmeren.getresponse.utils.android.ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = com.melmeren.getresponse.utils.ga.AnalyticsUtils_.getInstance_(getActivity());
        newslettersManager = NewslettersManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source, now that contentView_ is
        // set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SplitTestDetailsFragment_.FragmentBuilder_ builder() {
        return new SplitTestDetailsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that id.
        toolbarView = ((Toolbar) hasViews.internalFindViewById(R.id.custom_toolbar));
        pullToRefreshLayout = ((BetterSwipeRefreshLayout) hasViews.internalFindViewById(R.id.fab__swipe_refresh_layout));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.fab_app_bar));
        shadowView = hasViews.internalFindViewById(R.id.fab_header_shadow);
        collapseToolbar = ((CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.fab_collapse));
        coordinatorLayout = ((BetterCoordinatorLayout) hasViews.internalFindViewById(R.id.fab_coordinator));
        previewScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.details_preview_scroll));
        previewView = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab__preview));
        bottomButton = ((TextView) hasViews.internalFindViewById(R.id.bottom_button));
        variantsPager = ((ViewPager) hasViews.internalFindViewById(R.id.split_test_details_variants));
        splitTestStateView = ((TextView) hasViews.internalFindViewById(R.id.split_test_state));
        completedStatsContainer = hasViews.internalFindViewById(R.id.completed_stats_container);
        completedStats = ((StatsFullView) hasViews.internalFindViewById(R.id.completed_stats));
        View view_show_details_button = hasViews.internalFindViewById(R.id.show_details_button);
        // Listeners are attached only to views that exist, so a layout without one of these
        // buttons simply has no handler for it.
        if (previewView!= null) {
            previewView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SplitTestDetailsFragment_.this.onPreviewClick();
                }

            }
            );
        }
        if (view_show_details_button!= null) {
            view_show_details_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SplitTestDetailsFragment_.this.showDetailsButton();
                }

            }
            );
        }
        // bottomButton, visible only in the CHOOSE_WINNING stage, sends the winner choice.
        if (bottomButton!= null) {
            bottomButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SplitTestDetailsFragment_.this.chooseWinner();
                }

            }
            );
        }
        // Setup runs last because start() uses variantsPager, bottomButton and the other views
        // bound above.
        invokeOnTransitionEnd();
        init();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("initialSplitTest")) {
                // A missing key leaves initialSplitTest unchanged.
                initialSplitTest = ((SplitTest) args.getSerializable("initialSplitTest"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SplitTestDetailsFragment_.FragmentBuilder_, SplitTestDetailsFragment>
    {


        @Override
        public SplitTestDetailsFragment build() {
            SplitTestDetailsFragment_ fragment_ = new SplitTestDetailsFragment_();
            // The argument bundle is attached to the fragment, so values given to the builder
            // survive fragment recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

        public SplitTestDetailsFragment_.FragmentBuilder_ initialSplitTest(SplitTest initialSplitTest) {
            // SplitTest is stored as Serializable, so after recreation the fragment receives a
            // deserialized copy.
            args.putSerializable("initialSplitTest", initialSplitTest);
            return this;
        }

    }

}
