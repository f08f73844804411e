/*
 * Subclass of WorkflowDetailsFragment that fills in its dependencies, view fields and workflow
 * argument through the AndroidAnnotations notifier and bean interfaces. onCreate makes this
 * fragment's notifier current while init_ registers the listener, reads the arguments and saved
 * state, and gets the manager instances. onViewCreated then fires onViewChanged, which finds the
 * views inside contentView_, sets up the preview click and runs init() and start(). onDestroyView
 * clears every view reference. FragmentBuilder_ creates instances with the workflow stored in
 * their arguments.
 */
package com.melmeren.getresponse.fragments.automation;

import android.os.Bundle;
import android.support.design.widget.BetterCoordinatorLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Workflow;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.AutomationManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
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

@Subtitle(R.string.empty)
@Title(R.string.workflow)
public final class WorkflowDetailsFragment_
        extends WorkflowDetailsFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The same key is used for the fragment argument and for the saved-state entry, so both hold
     * the workflow under "workflow".
     */
    public final static String WORKFLOW_ARG = "workflow";

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. The registration inside
        // init_ therefore goes to this fragment's own notifier, and the old one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the settings, managers and workflow are already set when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView. At those times every
        // lookup returns null instead of searching a view.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout returned by the parent is kept here so that internalFindViewById can search
        // it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields means nothing keeps the destroyed views alive. onViewChanged
        // assigns them again when a new view is created.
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
        workflowName = null;
        dataDateView = null;
        iconView = null;
        completedCount = null;
        inProgressCount = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before saved state. If a saved-state bundle exists, its workflow
        // overwrites the one from the arguments.
        injectFragmentArguments_();
        app = GrApp_.getInstance();
        // Each manager is fetched through its getInstance_ call, with the hosting activity passed
        // in. The number and date formatters and the toast helper are also given this fragment.
        permissionManager = PermissionManager_.getInstance_(getActivity());
        data = DataContainer_.getInstance_(getActivity());
        downloadManager = DownloadManager_.getInstance_(getActivity());
        connection = Connection_.getInstance_(getActivity());
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = ImageManager_.getInstance_(getActivity());
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
        automationManager = AutomationManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after the parent's onViewCreated, so view lookups and start() run
        // on the fully created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Beans are stored by class. putBean with a class already present replaces the old bean, and
     * getBean returns null for a class that was never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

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
        dateView = (TextView) hasViews.internalFindViewById(R.id.start_date);
        campaignView = (TextView) hasViews.internalFindViewById(R.id.end_date);
        workflowName = (TextView) hasViews.internalFindViewById(R.id.name);
        dataDateView = (TextView) hasViews.internalFindViewById(R.id.landing_page_details_data_date);
        iconView = (ImageView) hasViews.internalFindViewById(R.id.icon);
        completedCount = (TextView) hasViews.internalFindViewById(R.id.completed_count);
        inProgressCount = (TextView) hasViews.internalFindViewById(R.id.in_progress_count);
        // The preview button may not be in the layout. The click listener is attached only when
        // the lookup finds it.
        if (previewView != null) {
            previewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPreviewClick();
                }
            });
        }
        // Order matters here. All view fields must be assigned before start(), because updateView
        // writes to them. init() runs before start().
        invokeOnTransitionEnd();
        init();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(WORKFLOW_ARG)) {
                // The workflow is set only when the argument key is present. Otherwise the field
                // keeps its current value.
                workflow = ((Workflow) args_.getParcelable(WORKFLOW_ARG));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle item is handled here and reported as consumed by returning true. Every other
        // item goes to the parent.
        if (item.getItemId() == R.id.turn_off_turn_on) {
            turnOnOff();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the workflow as it currently is on screen, including any status change already
        // applied. restoreSavedInstanceState_ reads it back after a recreation.
        outState.putParcelable("workflow", workflow);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first creation there is no bundle, so the workflow comes from the arguments alone.
        if (savedInstanceState == null) {
            return;
        }
        workflow = ((Workflow) savedInstanceState.getParcelable("workflow"));
    }

    /**
     * Typical use is builder().workflow(w).build(). This stores w in the arguments bundle, which
     * injectFragmentArguments_ reads in onCreate.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, WorkflowDetailsFragment> {


        @Override
        public WorkflowDetailsFragment build() {
            // Creates the subclass so that injection and view binding happen, but returns it typed
            // as the parent fragment.
            WorkflowDetailsFragment_ fragment_ = new WorkflowDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ workflow(Workflow workflow) {
            args.putParcelable(WORKFLOW_ARG, workflow);
            return this;
        }
    }

}
