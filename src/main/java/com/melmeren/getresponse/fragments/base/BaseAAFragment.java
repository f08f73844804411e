/*
 * Shared base for the app's fragments. It injects common managers and utilities, wraps inflated
 * layouts for landscape, handles back navigation through the activity's fragment manager, and
 * manages an action mode tied to a toolbar. The actionMode field is set by
 * startActionModeForToolbar and finished when the drawer starts opening, when the fragment is
 * hidden, or when its view is destroyed. Hidden state is saved under "hidden" and reapplied in
 * onCreate. Subscriptions go into one CompositeDisposable that is cleared with the view and
 * disposed with the fragment.
 */
package com.melmeren.getresponse.fragments.base;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.StandaloneActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melmeren.getresponse.GrApp;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.data.DataContainer;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager;
import com.melmeren.getresponse.managers.ImageManager;
import com.melmeren.getresponse.managers.PermissionManager;
import com.melmeren.getresponse.ui.navigation.GrNavigation;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.UiUtils;
import com.melmeren.getresponse.utils.android.ToastUtils;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;
import com.melmeren.getresponse.views.NumberFormatter;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Field;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public abstract class BaseAAFragment extends BaseFragment implements DialogCallback.HasDialogFragmentManager {
    /**
     * Day and short month pattern, used by getUpdateTimeString once at least one full day has
     * passed.
     */
    public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("dd MMM");

    @Bean
    protected AnalyticsUtils analyticsUtils;

    @Bean
    protected Settings_ settings;
    @Bean
    protected SharedSettings_ sharedSettings;

    @Bean
    protected DataContainer data;
    @Bean
    protected Connection connection;

    @Bean
    protected NumberFormatter numberFormat;

    @Bean
    protected ToastUtils toastUtils;
    @Bean
    protected DownloadManager downloadManager;
    @Bean
    protected DateTimeUtils dateTimeUtils;
    @Bean
    protected PermissionManager permissionManager;
    @Bean
    protected ImageManager imageManager;
    @App
    protected GrApp app;

    /**
     * Static, so every instance shares one Handler, created by whichever onCreate runs first.
     */
    protected static Handler handler;

    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected ActionMode actionMode;


    /**
     * Reapplies the action mode width after each layout pass of the toolbar it is attached to. It
     * casts the view to Toolbar, and does nothing while the toolbar has no measured width or no
     * action mode is active.
     */
    View.OnLayoutChangeListener actionModeResizer = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Toolbar toolbar = (Toolbar) v;
            if (toolbar.getMeasuredWidth() > 0 && actionMode != null) {
                resizeActionMode(toolbar, actionMode);
            }

        }
    };


    /**
     * True when onCreate ran without saved state, and false after a recreation from saved state.
     */
    private boolean firstTimeCreated = false;

    /**
     * Days.daysBetween counts whole days. A time 23 hours ago gives 0, so it shows the time of
     * day. A time 25 hours ago gives 1, so it shows "dd MMM". Future times give a negative count
     * and also show the time of day.
     */
    public static String getUpdateTimeString(long time, Context context) {
        LocalDateTime localTime = new LocalDateTime(time);
        if (Days.daysBetween(localTime, LocalDateTime.now()).getDays() > 0) {
            return context.getString(R.string.updated_, BaseAAFragment.DATE_FORMATTER.print(localTime));
        } else {
            return context.getString(R.string.updated_, DateTimeUtils_.getInstance_(context).getTimeFormatter().print(localTime));
        }
    }

    protected View wrapView(LayoutInflater inflater, ViewGroup container, int resource, int containerResource) {
        return wrapView(inflater, container, inflater.inflate(resource, container, false), containerResource);
    }

    protected View wrapView(LayoutInflater inflater, ViewGroup container, int resource) {
        return wrapView(inflater, container, inflater.inflate(resource, container, false));
    }

    /**
     * Uses R.layout.fragment_wrap_view as the default container layout.
     */
    protected View wrapView(LayoutInflater inflater, ViewGroup container, View view) {
        return wrapView(inflater, container, view, R.layout.fragment_wrap_view);
    }

    /**
     * In landscape, the view is placed inside the container's R.id.wrap_view. That wrapper's width
     * is set to the y value from UiUtils.getScreenSize minus left_menu_width. For example, 1080 −
     * 300 gives 780 px. In any other mode, the view is returned unwrapped.
     */
    protected View wrapView(LayoutInflater inflater, ViewGroup container, View view, int containerResource) {
        if (isLandscape()) {

            ViewGroup viewGroupContainer = (ViewGroup) inflater.inflate(containerResource, container, false);
            ((ViewGroup) viewGroupContainer.findViewById(R.id.wrap_view)).addView(view);
            Point size = new Point();
            UiUtils.getScreenSize(getActivity(), size);

            viewGroupContainer.findViewById(R.id.wrap_view).getLayoutParams().width = size.y - getResources().getDimensionPixelSize(R.dimen.left_menu_width);
            return viewGroupContainer;
        } else {
            return view;
        }
    }

    private boolean isLandscape() {
        // Both flags are resources, so they can differ by configuration qualifier. Landscape
        // layout needs landscape_enabled set and portrait unset.
        return getResources().getBoolean(R.bool.landscape_enabled) && !getResources().getBoolean(R.bool.portrait);
    }


    protected void setTitle(String title) {
        // Silently skips when the fragment is detached or the activity has no support action bar.
        if (getMainActivity() == null || getMainActivity().getSupportActionBar() == null) {
            return;
        }

        getMainActivity().getSupportActionBar().setTitle(title);
    }

    protected void invokeOnTransitionEnd() {
        // With no enter transition there is no end event to wait for, so the hook runs at once.
        // Otherwise this method does nothing.
        if (getEnterTransition() == null) {
            onTransitionEnd();
        }
    }

    protected boolean isLandscapeEnabled() {
        return getResources().getBoolean(R.bool.landscape_enabled);
    }

    protected boolean isPortrait() {
        return getResources().getBoolean(R.bool.portrait);
    }

    @Override
    public String getScreenName() {
        return AnalyticsUtils.getScreenName(this);
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public boolean onHome() {
        return false;
    }

    @Override
    public boolean onExit() {
        return false;
    }

    @Override
    public void onDrawerOpened() {

    }

    @Override
    public void onDrawerClosed() {

    }

    @Override
    public void onDrawerSlide(float slideOffset) {
        // Any positive offset ends the action mode, so it closes as soon as the drawer begins to
        // open.
        if (slideOffset > 0 && actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    public void onTransitionEnd() {

    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handler == null) {
            handler = new Handler();
        }
        // Read later through isFirstTimeCreated.
        firstTimeCreated = savedInstanceState == null;
        // Restores the hidden state saved by onSaveInstanceState by committing a hide transaction.
        if (savedInstanceState != null && savedInstanceState.getBoolean("hidden", false)) {
            getFragmentManager().beginTransaction().hide(this).commit();
        }
        // Every subclass gets options menu callbacks. The call goes through the override below.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isHidden()) {
            outState.putBoolean("hidden", true);
        }
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        BaseAAFragment parentFragment = this;
        while ((parentFragment.getParentFragment() instanceof BaseAAFragment)) {
            parentFragment = (BaseAAFragment) parentFragment.getParentFragment();
            if (parentFragment == null) {
                super.setHasOptionsMenu(hasMenu);
                return;
            }
        }
        super.setHasOptionsMenu(hasMenu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only the fragment reported for R.id.container gets updateActionBar. Other fragments that
        // also contribute menus leave the action bar untouched.
        if (getActivity() != null && getFragmentManager().findFragmentById(R.id.container) == this) {
            updateActionBar(((AppCompatActivity) getActivity()).getSupportActionBar());
        }

    }

    /**
     * No-op hook for subclasses. It receives the activity's support action bar, which may be null.
     */
    protected void updateActionBar(ActionBar actionBar) {

    }

    @Override
    public void onDestroyView() {
        // Ends any action mode so it does not outlive this fragment's view.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
        // Clearing disposes the current subscriptions and keeps the set usable, so subscriptions
        // made after the view is recreated still run.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Disposing marks the set as finished, so anything added afterwards is disposed at once.
        compositeDisposable.dispose();
        super.onDestroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding ends the action mode. Showing again does not restart it.
        if (hidden) {
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }
        }

    }

    public void back() {
        if (getMainActivity() == null || getMainActivity().getSupportFragmentManager() == null) {
            return;
        }

        try {
            getMainActivity().hideKeyboard();
            // Pops the top back stack entry synchronously. When the stack is empty, it opens the
            // dashboard instead.
            if (getMainActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getMainActivity().getSupportFragmentManager().popBackStackImmediate();
            } else {
                getNavigation().openDashboard();
            }
        } catch (IllegalStateException e) {
            Timber.e(e);
        }
    }

    protected ActionMode startActionModeForToolbar(Toolbar toolbar, ActionMode.Callback callback) {
        // Stored in the field so actionModeResizer, drawer slides, hiding and view destruction can
        // reach it.
        actionMode = getMainActivity().startSupportActionMode(callback);
        // An unmeasured toolbar is resized later by actionModeResizer, on its next layout pass.
        if (toolbar.getMeasuredWidth() > 0) {
            resizeActionMode(toolbar, actionMode);
        }
        // The tag marks a toolbar that already has the listener, so it is added once per toolbar.
        // Setting it replaces any other tag on the toolbar.
        if (!"toolbarResizer".equals(toolbar.getTag())) {
            toolbar.addOnLayoutChangeListener(actionModeResizer);
            toolbar.setTag("toolbarResizer");
        }
        return actionMode;
    }

    // Matches the action mode bar width to the toolbar via the private context view.
    protected void resizeActionMode(Toolbar toolbar, ActionMode actionMode) {
        try {
            Field mContextView = StandaloneActionMode.class.getDeclaredField("mContextView");
            mContextView.setAccessible(true);
            // This needs a StandaloneActionMode. A missing field or a different action mode class
            // throws, and the error is logged, leaving the width unchanged.
            View view = (View) mContextView.get(actionMode);
            view.getLayoutParams().width = toolbar.getMeasuredWidth();
        } catch (Exception exception) {
            Timber.e(exception);
        }
    }

    public GrNavigation getNavigation() {
        // Builds a new GrNavigation on each call. The main activity is passed for both of the
        // first two arguments.
        return new GrNavigation(getMainActivity(), getMainActivity(), ToastUtils_.getInstance_(getContext()));
    }

    public boolean back(String tag) {
        if (getMainActivity() != null && getMainActivity().getSupportFragmentManager() != null) {
            try {
                if (getFragmentManager().findFragmentByTag(tag) != null) {
                    // Flag 0 pops down to the named entry but keeps that entry. The check uses
                    // this fragment's manager, while the pop uses the activity's support manager.
                    getMainActivity().getSupportFragmentManager().popBackStackImmediate(tag, 0);
                    // True only when a fragment with the tag was found and the pop did not throw.
                    return true;
                }
            } catch (IllegalStateException e) {
                Timber.e(e);
                return false;
            }
        }
        return false;
    }

    public String getUpdateTimeString(long time) {
        return getUpdateTimeString(time, getActivity());

    }

    protected boolean isFirstTimeCreated() {
        return firstTimeCreated;
    }

    public AnalyticsUtils getAnalyticsUtils() {
        return analyticsUtils;
    }

    protected <T extends Fragment> T addFragment(T fragment, @IdRes int containerId) {
        // If the container already holds a fragment, that one is returned and the argument is
        // discarded. A second call therefore gets back the first instance. The cast is unchecked,
        // so each container must hold one consistent type.
        Fragment f = getChildFragmentManager().findFragmentById(containerId);
        if (f == null) {
            // commitNow adds the fragment before returning, so the caller can use it immediately.
            getChildFragmentManager().beginTransaction().add(containerId, fragment).commitNow();
            return fragment;
        } else {
            return (T) f;
        }
    }

    protected void invalidateOptionsMenu() {
        getMainActivity().supportInvalidateOptionsMenu();
    }

    protected void executePendingFragmentTransactions() {
        try {
            // Runs queued child transactions synchronously. An IllegalStateException is logged
            // rather than thrown.
            getChildFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            Timber.e(e);
        }
    }

    @Nullable
    @Override
    public FragmentManager getDialogFragmentManager() {
        // Returns null when the fragment is not added, because the child manager needs an attached
        // host.
        if (isAdded()) {
            return getChildFragmentManager();
        }
        return null;
    }


}
