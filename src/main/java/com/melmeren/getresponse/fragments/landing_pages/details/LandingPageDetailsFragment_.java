/*
 * Wires LandingPageDetailsFragment to its dependencies and views. onCreate swaps in this
 * fragment's own view-change notifier while init_ registers the listener, injects the landingPage
 * argument and fetches the shared singletons. onViewCreated fires that notifier, and onViewChanged
 * binds every view, hooks the preview button and only then calls init() and start(). onDestroyView
 * drops all view references, and the nested builder makes new instances with the page stored in
 * the argument bundle.
 */
package com.melmeren.getresponse.fragments.landing_pages.details;

import android.os.Bundle;
import android.support.design.widget.BetterCoordinatorLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.LandingPage;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.LandingPagesManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;
import com.melmeren.getresponse.views.layouts.BetterSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Title(R.string.newsletters)
public final class LandingPageDetailsFragment_ extends LandingPageDetailsFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the inflated root only between onCreateView and onDestroyView, and view lookups go
     * through it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * A per-instance store of objects keyed by their class, filled and read through putBean and
     * getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Names the argument key, which matches the literal used by injectFragmentArguments_ and the
     * builder.
     */
    public static final String LANDING_PAGE_ARG = "landingPage";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, so the listener registered in init_
        // lands on this fragment's notifier. The old notifier is restored afterwards, so later
        // registrations elsewhere are not caught here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so dependencies and landingPage are already set when
        // the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed, so binding at the wrong
        // time yields null fields.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so every bound view is nulled to stop it holding a
        // dead hierarchy. onViewChanged binds them again next time.
        super.onDestroyView();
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
        dataDateView = null;
        domainView = null;
    }

    /**
     * Fills the fields that the base class and this class read: settings, the argument page, and
     * the app-wide managers and utilities.
     */
    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        // Registers on whatever notifier is current, which onCreate has just made this fragment's
        // own notifier.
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
        landingPagesManager = LandingPagesManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged with this fragment as the view source, once the content view
        // is in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up in the content view by id, and an id missing from the layout
        // leaves that field null.
        toolbarView = (Toolbar) hasViews.internalFindViewById(R.id.custom_toolbar);
        pullToRefreshLayout = (BetterSwipeRefreshLayout) hasViews.internalFindViewById(R.id.fab__swipe_refresh_layout);
        appBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.fab_app_bar);
        shadowView = hasViews.internalFindViewById(R.id.fab_header_shadow);
        collapseToolbar = (CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.fab_collapse);
        coordinatorLayout = (BetterCoordinatorLayout) hasViews.internalFindViewById(R.id.fab_coordinator);
        previewScrollView = (ScrollView) hasViews.internalFindViewById(R.id.details_preview_scroll);
        previewView = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab__preview);
        bottomButton = (TextView) hasViews.internalFindViewById(R.id.bottom_button);
        dateView = (TextView) hasViews.internalFindViewById(R.id.landing_page_details_date);
        campaignView = (TextView) hasViews.internalFindViewById(R.id.landing_page_details_campaign);
        dataDateView = (TextView) hasViews.internalFindViewById(R.id.landing_page_details_data_date);
        domainView = (TextView) hasViews.internalFindViewById(R.id.landing_page_details_domain);
        // The preview button is optional in the layout, so its click listener is only attached
        // when it was found.
        if (previewView != null) {
            previewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LandingPageDetailsFragment_.this.onPreviewClick();
                }
            });
        }
        // Views must be bound before start(), which writes into domainView, dateView and
        // campaignView and sets the collapsing toolbar title.
        invokeOnTransitionEnd();
        init();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without the key, landingPage keeps its current value, which is null on a new
            // instance.
            if (args.containsKey("landingPage")) {
                landingPage = (LandingPage) args.getSerializable("landingPage");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three items from the landing-page menu go to their click handlers and count as
        // handled. Any other item goes to the base class.
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.landing_page_details_share) {
            shareClick();
            return true;
        } else if (itemId_ == R.id.landing_page_details_pin) {
            pinClick();
            return true;
        } else if (itemId_ == R.id.landing_page_details_view_online) {
            viewOnlineClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LandingPageDetailsFragment> {

        @Override
        public LandingPageDetailsFragment build() {
            LandingPageDetailsFragment_ fragment_ = new LandingPageDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the page as a Serializable under "landingPage", which injectFragmentArguments_
         * reads back in onCreate.
         */
        public FragmentBuilder_ landingPage(LandingPage landingPage) {
            args.putSerializable("landingPage", landingPage);
            return this;
        }
    }
}
