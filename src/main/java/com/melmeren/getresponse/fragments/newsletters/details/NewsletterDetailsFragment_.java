/*
 * Supplies NewsletterDetailsFragment with its dependencies, arguments and views. onCreate installs
 * its own view-changed notifier while init_ reads the arguments, fetches the singleton managers
 * and calls afterInject, then restores the previous notifier. After the view is created,
 * onViewChanged looks up every view in the content view, wires the preview click and runs
 * invokeOnTransitionEnd, init and start. The nested builder stores messageId, sendReport and
 * newsletter in a Bundle that injectFragmentArguments_ reads back. onDestroyView releases every
 * view reference.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.os.Bundle;
import android.support.design.widget.BetterCoordinatorLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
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
public final class NewsletterDetailsFragment_
        extends NewsletterDetailsFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The builder and injectFragmentArguments_ share these Bundle keys, so renaming one on only
     * one side silently drops that argument.
     */
    public static final String MESSAGE_ID_ARG = "messageId";
    public static final String SEND_REPORT_ARG = "sendReport";
    public static final String NEWSLETTER_ARG = "newsletter";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment bean store keyed by class, filled by putBean and read by getBean; an unknown
     * class yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the static registerOnViewChangedListener in
        // init_ register with it; restoring the previous notifier afterwards leaves other
        // listeners untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // then.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the view; keeping it in contentView_ lets internalFindViewById
        // search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared after the parent tears down its view, so none point into a
        // destroyed hierarchy while the fragment lives on without one.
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
        subjectView = null;
        sendType = null;
        sendProgressView = null;
    }

    /**
     * Arguments are injected before the managers, and afterInject runs last because it reads
     * messageId, newsletter and the data container.
     */
    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = com.melmeren.getresponse.GrApp_.getInstance();
        permissionManager = com.melmeren.getresponse.managers.PermissionManager_.getInstance_(getActivity());
        data = com.melmeren.getresponse.data.DataContainer_.getInstance_(getActivity());
        downloadManager = com.melmeren.getresponse.managers.DownloadManager_.getInstance_(getActivity());
        connection = com.melmeren.getresponse.connection.Connection_.getInstance_(getActivity());
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = com.melmeren.getresponse.managers.ImageManager_.getInstance_(getActivity());
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = com.melmeren.getresponse.utils.ga.AnalyticsUtils_
                .getInstance_(getActivity());
        newslettersManager =
                com.melmeren.getresponse.managers.NewslettersManager_
                        .getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so onViewChanged sees the finished content view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Ids missing from the chosen container layout yield null, which is why previewView and other
     * views are null-checked before use. start runs last, after init, so every view is assigned
     * before the details are filled.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbarView = (Toolbar) hasViews.internalFindViewById(R.id.custom_toolbar);
        pullToRefreshLayout = (BetterSwipeRefreshLayout) hasViews.internalFindViewById(R.id.fab__swipe_refresh_layout);
        appBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.fab_app_bar);
        shadowView = (View) hasViews.internalFindViewById(R.id.fab_header_shadow);
        collapseToolbar = (CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.fab_collapse);
        coordinatorLayout = (BetterCoordinatorLayout) hasViews.internalFindViewById(R.id.fab_coordinator);
        previewScrollView = (ScrollView) hasViews.internalFindViewById(R.id.details_preview_scroll);
        previewView = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab__preview);
        bottomButton = (TextView) hasViews.internalFindViewById(R.id.bottom_button);
        dateView = (TextView) hasViews.internalFindViewById(R.id.newsletter_details_date);
        campaignView = (TextView) hasViews.internalFindViewById(R.id.newsletter_details_campaign);
        dataDateView = (TextView) hasViews.internalFindViewById(R.id.newsletter_details_data_date);
        subjectView = (TextView) hasViews.internalFindViewById(R.id.newsletter_details_subject);
        sendType = (TextView) hasViews.internalFindViewById(R.id.newsletter_details_send_type);
        sendProgressView = (ProgressBar) hasViews.internalFindViewById(R.id.newsletter_send_progress);
        // The preview click is wired only when the button exists in the current layout.
        if (previewView != null) {
            previewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsletterDetailsFragment_.this.onPreviewClick();
                }
            });
        }
        invokeOnTransitionEnd();
        init();
        start();
    }

    /**
     * Each value is read only if its key is present; otherwise the field keeps its default of null
     * or false.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(MESSAGE_ID_ARG)) {
                messageId = args.getString(MESSAGE_ID_ARG);
            }
            if (args.containsKey(SEND_REPORT_ARG)) {
                sendReport = args.getBoolean(SEND_REPORT_ARG);
            }
            if (args.containsKey(NEWSLETTER_ARG)) {
                newsletter = (Newsletter) args.getSerializable(NEWSLETTER_ARG);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both reuse ids lead to the same action, and any other id goes to the parent.
        switch (item.getItemId()) {
            case R.id.drafts_details_reuse:
                reuseClick();
                return true;
            case R.id.delivered_details_reuse:
                reuseClick();
                return true;
            case R.id.delivered_details_report:
                reportClick();
                return true;
            case R.id.scheduled_details_cancel:
                cancelClick();
                return true;
            case R.id.drafts_details_delete:
                deleteClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Setters can be chained in any order; build creates the subclass and attaches the collected
     * Bundle as its arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NewsletterDetailsFragment> {

        @Override
        public NewsletterDetailsFragment build() {
            NewsletterDetailsFragment_ fragment_ = new NewsletterDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ messageId(String messageId) {
            args.putString(MESSAGE_ID_ARG, messageId);
            return this;
        }

        public FragmentBuilder_ sendReport(boolean sendReport) {
            args.putBoolean(SEND_REPORT_ARG, sendReport);
            return this;
        }

        public FragmentBuilder_ newsletter(Newsletter newsletter) {
            args.putSerializable(NEWSLETTER_ARG, newsletter);
            return this;
        }
    }
}
