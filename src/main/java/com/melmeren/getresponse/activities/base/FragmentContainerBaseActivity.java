/*
 * Hosts the app's screens as fragments in the R.id.container view and implements Navigator over
 * the support FragmentManager. openFragment either stacks the new fragment above a hidden previous
 * one, or clears the whole back stack and replaces the root. It tags each fragment by its class
 * simple name and emits the class on onNewStackStarted whenever a new root is set. Back, home and
 * drawer events go first to the fragment in the container, which can consume them, and the toolbar
 * title comes from that fragment's superclass annotations or its HasTitle methods. Subclasses
 * assign toolbar and drawerLayout and then call setUp.
 */
package com.melmeren.getresponse.activities.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.BaseFragment;
import com.melmeren.getresponse.fragments.base.HasTitle;
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.ui.navigation.GrNavigation;
import com.melmeren.getresponse.ui.navigation.Navigator;
import com.melmeren.getresponse.utils.android.ToastUtils_;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import timber.log.Timber;

public abstract class FragmentContainerBaseActivity extends DrawerBaseActivity implements Navigator {

    protected View mainPanel;

    protected View navigationDrawerView;

    private Fragment fragmentToOpen;

    protected Toolbar toolbar;

    /**
     * Emits the class of each fragment that becomes a new root through openFragment without the
     * back stack; as a PublishSubject it gives late subscribers no earlier emissions.
     */
    private PublishSubject<Class<Fragment>> onNewStackStarted = PublishSubject.create();

    /**
     * When the overflow menu becomes visible, logs the press under the screen name of the fragment
     * currently in the container.
     */
    private ActionBar.OnMenuVisibilityListener listenerActionBar = new ActionBar.OnMenuVisibilityListener() {
        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            if (isVisible) {
                analyticsUtils.sendEvent(getCurrentMainFragment().getScreenName(), GACategory.UI_ACTION,
                        GAAction.UI_PRESSED, "actionOverflow");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every back stack change re-evaluates whether the toolbar shows the drawer indicator or
        // the up arrow.
        getSupportFragmentManager().addOnBackStackChangedListener(this::checkBackArrowState);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in initFragmentDrawerListeners so the action bar no longer
        // holds this activity's listener.
        if (getSupportActionBar() != null) {
            getSupportActionBar().removeOnMenuVisibilityListener(listenerActionBar);
        }
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        // The toolbar must become the support action bar before super.setUp enables its home
        // button and before restoreActionBar sets the titles.
        setSupportActionBar(toolbar);
        super.setUp();
        restoreActionBar();
        initFragmentDrawerListeners();
    }

    protected void initFragmentDrawerListeners() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().addOnMenuVisibilityListener(listenerActionBar);
        }
        // Forwards drawer slide, open and close to the fragment in the container; events that
        // arrive while the container is empty are dropped.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                BaseFragment fragment = getCurrentMainFragment();
                if (fragment != null) {
                    fragment.onDrawerSlide(slideOffset);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                BaseFragment fragment = getCurrentMainFragment();
                if (fragment != null) {
                    fragment.onDrawerOpened();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                BaseFragment fragment = getCurrentMainFragment();
                if (fragment != null) {
                    fragment.onDrawerClosed();
                }
            }
        });
    }

    @Override
    public void openFragment(BaseFragment fragment, boolean addToBackStack) {
        openFragment(fragment, addToBackStack, null);
    }

    @Override
    public <T extends Fragment> T findFragmentByTag(Class<T> fragmentClass) {
        // Lookup relies on openFragment tagging each fragment with its class simple name, so a
        // fragment added elsewhere under another tag is not found.
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
    }

    @Override
    public <T> T findFragmentByClass(Class<T> fragmentClass) {
        // Returns the first fragment in the manager's list that is an instance of fragmentClass or
        // one of its subclasses, or null if none is.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isAssignableFrom(fragment.getClass())) {
                return (T) fragment;
            }
        }
        return null;
    }

    @Override
    public <T> T getTopFragment(Class<T> fragmentClass) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Walks from the newest back stack entry down; entry names match fragment tags because
        // openFragment passes the same string to addToBackStack and add.
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            String tag = fragmentManager.getBackStackEntryAt(i).getName();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragmentClass.isAssignableFrom(fragment.getClass())) {
                return (T) fragment;
            }
        }
        return null;
    }

    @Override
    public void back() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void backToFirst() {
        // Popping with a null name and INCLUSIVE clears every entry, leaving only the root
        // fragment placed by replace.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        hideMenu();
    }

    public void openFragment(Fragment fragment, boolean addToBackStack, FragmentTransactionChanger changer) {
        try {
            // Runs queued transactions first so that findFragmentById below sees the fragment
            // actually shown.
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
        }

        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        Fragment beforeFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // A changer takes over the transaction setup, such as its own animations. Otherwise a fade
        // is used only when a fragment is being replaced or covered, so the first screen appears
        // without animation.
        if (changer != null) {
            changer.change(fragmentTransaction, fragment);
        } else if (beforeFragment != null) {
            fragmentTransaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, 0, 0);
        }

        String tag = fragment.getClass().getSimpleName();

        // In the stacked case the previous fragment is hidden rather than removed, so it keeps its
        // state and reappears when this entry is popped.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag);
            if (beforeFragment != null) {
                fragmentTransaction.hide(beforeFragment);
            }
            fragmentTransaction.add(R.id.container, fragment, tag);
        } else {
            try {
                // For a new root the whole back stack is cleared before replace, so back from this
                // fragment no longer returns to earlier screens.
                getSupportFragmentManager().popBackStack((String) null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
            }
            fragmentTransaction.replace(R.id.container, fragment, tag);
            onNewStackStarted.onNext((Class<Fragment>) fragment.getClass());
        }
        try {
            // commitAllowingStateLoss lets navigation run after onSaveInstanceState, though this
            // transaction may then be missing from a restored activity.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }

        fragmentToOpen = null;
    }

    @Override
    public Observable<Class<Fragment>> getOnNewStackStarted() {
        return onNewStackStarted;
    }

    public void removeAllFragments() {
        try {
            // Clears the back stack synchronously, then removes the remaining root so the
            // container ends up empty.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Fragment mainFragment = getCurrentMainFragment();
            if (mainFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(mainFragment).commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        restoreActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        try {
            // The order is: close the drawer; else let the fragment consume back; else pop the
            // stack, or leave if the dashboard is showing; else go to the dashboard. So a
            // non-dashboard root with an empty stack opens the dashboard instead of finishing.
            if (isDrawerOpen()) {
                hideMenu();
            } else {
                BaseFragment fragment = getCurrentMainFragment();
                if (fragment != null) {
                    if (fragment.onBack()) {
                        return;
                    }
                }
                if (getSupportFragmentManager().getBackStackEntryCount() > 0
                        || getSupportFragmentManager().findFragmentById(R.id.container) instanceof DashboardFragment) {
                    super.onBackPressed();
                } else {
                    getNavigation().openDashboard();
                }
            }
        } catch (IllegalStateException e) {
        }
    }

    private void restoreActionBar() {
        Fragment fragment = getCurrentMainFragment();
        if (fragment == null) {
            fragment = fragmentToOpen;
        }
        if (fragment == null) {
            return;
        }

        String title = null;
        // Annotations are looked up on the fragment's superclass, not its own class. A resource id
        // of 0 yields an empty string, and without the annotation a HasTitle fragment supplies the
        // text.
        Title titleAnnotation = fragment.getClass().getSuperclass().getAnnotation(Title.class);
        if (titleAnnotation != null) {
            title = titleAnnotation.value() == 0 ? "" : getString(titleAnnotation.value());
        } else {
            if (fragment instanceof HasTitle) {
                title = ((HasTitle) fragment).getTitle();
            }
        }

        String subtitle = null;
        Subtitle subtitleAnnotation = fragment.getClass().getSuperclass().getAnnotation((Subtitle.class));
        if (subtitleAnnotation != null) {
            subtitle = subtitleAnnotation.value() == 0 ? "" : getString(subtitleAnnotation.value());
        } else {
            if (fragment instanceof HasTitle) {
                subtitle = ((HasTitle) fragment).getSubtitle();
            }
        }

        initActionBarTitle(title, subtitle);
        toolbar.setNavigationOnClickListener(view -> onHomeClick());
    }

    private void initActionBarTitle(String title, String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Null leaves the current title or subtitle unchanged, while an empty string clears
            // it.
            if (subtitle != null) {
                actionBar.setSubtitle(subtitle);
            }
            if (title != null) {
                actionBar.setTitle(title);
            }
        }
    }

    public void hideDefaultToolbar() {
        toolbar.setVisibility(View.GONE);
        checkBackArrowState();
    }

    public void showDefaultToolbar() {
        toolbar.setVisibility(View.VISIBLE);
        // Registers the toolbar again as the support action bar after it was hidden, then
        // refreshes the indicator.
        setSupportActionBar(toolbar);
        toolbar.setBackgroundResource(R.color.actionbar_color);
        checkBackArrowState();
    }

    public void onHomeClick() {
        // With entries on the stack, the fragment may consume home and then back; only if both
        // decline is the keyboard hidden and the top entry popped. At the root the icon opens the
        // drawer, or acts as back when the drawer is locked.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            BaseFragment fragment = getCurrentMainFragment();
            if (!fragment.onHome() && !fragment.onBack()) {
                hideKeyboard();
                try {
                    getSupportFragmentManager().popBackStackImmediate();
                } catch (IllegalStateException e) {
                }
            }
        } else {
            if (!getDrawerEnabled()) {
                onBackPressed();
            } else {
                toggleDrawer();
            }
        }
    }

    @Nullable
    protected BaseFragment getCurrentMainFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public View getMainView() {
        return findViewById(R.id.container);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public GrNavigation getNavigation() {
        // Builds a new GrNavigation on each call, passing this activity as both of its first two
        // arguments.
        return new GrNavigation(this, this, ToastUtils_.getInstance_(this));
    }

    /**
     * Lets callers adjust the transaction, for example its animations, before openFragment adds or
     * replaces the fragment.
     */
    public interface FragmentTransactionChanger {
        void change(FragmentTransaction fragmentTransaction, Fragment fragment);
    }

}
