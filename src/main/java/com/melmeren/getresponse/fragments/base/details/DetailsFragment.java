/*
 * Base for detail screens that nest a content layout and a header layout inside one container,
 * with a floating preview button over a collapsing app bar. Subclasses call init once their view
 * fields are set; it fits the toolbars to landscape or portrait and links pull-to-refresh to the
 * preview scroll view, while init(String) stores the analytics screen name and makes a pull call
 * refresh(true). Tapping the preview fades the button and grows the app bar to the parent's full
 * height, and onBack reverses this when the bar fills its parent. The app bar offset listener is
 * registered only between onResume and onPause.
 */
package com.melmeren.getresponse.fragments.base.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.design.widget.BetterCoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.kubatatami.judonetworking.observers.ObservableTransaction;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.base.BaseFragment;
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment;
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment_;
import com.melmeren.getresponse.utils.listeners.DefaultOnRefreshListener;
import com.melmeren.getresponse.utils.listeners.PreviewListener;
import com.melmeren.getresponse.utils.ui.AnimationHelper;
import com.melmeren.getresponse.views.layouts.BetterSwipeRefreshLayout;

public abstract class DetailsFragment extends BaseAAFragment implements PreviewListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Delay in milliseconds before the preview button's pulse starts in previewReady.
     */
    private static final int PREVIEW_ANIM_START_DELAY = 300;
    /**
     * Each half of the pulse (shrink to 0.8, then grow back to 1) lasts this long, so a full pulse
     * takes 300 ms after the 300 ms delay.
     */
    private static final int PREVIEW_ANIM_HALF_DURATION = 150;

    protected BetterCoordinatorLayout coordinatorLayout;
    protected FloatingActionButton previewView;
    protected ScrollView previewScrollView;
    protected AppBarLayout appBarLayout;
    protected CollapsingToolbarLayout collapseToolbar;
    protected View shadowView;
    protected Toolbar toolbarView;
    protected TextView bottomButton;
    protected BetterSwipeRefreshLayout pullToRefreshLayout;
    protected String analyticsScreenName;

    /**
     * Kept so onDestroyView can cancel a running pulse. Both stay null until previewReady runs
     * with animations enabled, and they are set back to null when the view is destroyed.
     */
    private AnimatorSet animatorStartPreview;
    private AnimatorSet animatorEndPreview;

    /**
     * Asks the dashboard to reload if the given fragment can find one. When none is found, nothing
     * happens.
     */
    public static void reloadDashboard(BaseFragment fragment) {
        DashboardFragment dashboardFragment = fragment.findFragment(DashboardFragment_.class);
        if (dashboardFragment != null) {
            dashboardFragment.reload();
        }
    }


    /**
     * Must run after the view fields are set, because toolbarView and pullToRefreshLayout are used
     * without null checks.
     */
    protected void init() {
        // Posted so the check runs after the current work on the main thread. It leaves this
        // screen when shouldBack holds.
        handler.post(() -> {
            if (shouldBack()) {
                DetailsFragment.super.back();
            }
        });

        // While the preview button is showing, the preview scroll view stays disabled so that the
        // app bar and button take the gestures. onPreviewClick enables it again.
        if (previewView != null && previewScrollView != null && previewView.getVisibility() != View.GONE) {
            previewScrollView.setEnabled(false);
        }
        if (isLandscapeEnabled()) {
            // In landscape the toolbar and its shadow are removed and the header container's top
            // margin is cleared. This matches getCustomToolbar returning null there.
            View fabContainer = ((ViewGroup) toolbarView.getParent()).findViewById(R.id.fab_header_container);
            if (fabContainer != null) {
                ((ViewGroup.MarginLayoutParams) fabContainer.getLayoutParams()).topMargin = 0;
            }

            ((ViewGroup) toolbarView.getParent()).removeView(toolbarView);
            if (shadowView != null)
                ((ViewGroup) shadowView.getParent()).removeView(shadowView);
        } else {
            // In portrait the collapsing toolbar shows the title, with separate text styles for
            // the expanded and collapsed states and the action bar color as its scrim.
            if (collapseToolbar != null) {
                collapseToolbar.setCollapsedTitleTextAppearance(R.style.collapsed_title_text);
                collapseToolbar.setContentScrimColor(
                        ContextCompat.getColor(getContext(), R.color.actionbar_color));
                collapseToolbar.setExpandedTitleTextAppearance(R.style.expand_title_text);
                collapseToolbar.setTitleEnabled(true);
            }
        }
        if (appBarLayout != null) {
            // Expanding without animation puts the offset at 0, which is the state in which
            // onOffsetChanged allows pull-to-refresh.
            appBarLayout.setExpanded(true, false);
        }

        pullToRefreshLayout.setScrollView(previewScrollView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared container must contain the fab__content_container and fab_header_container
        // ids. The content and header layouts are inflated into those two slots.
        View rootView = inflater.inflate(getContainerLayout(), container, false);
        inflater.inflate(getContentLayout(), ((ViewGroup) rootView.findViewById(R.id.fab__content_container)), true);
        inflater.inflate(getHeaderLayout(), ((ViewGroup) rootView.findViewById(R.id.fab_header_container)), true);
        View v = wrapView(inflater, container, rootView);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean b) {
        super.onHiddenChanged(b);

        // INVISIBLE rather than GONE hides the coordinator but keeps its layout size while the
        // fragment is hidden.
        if (coordinatorLayout != null) {
            coordinatorLayout.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
        }

        // On becoming visible again, the posted task either leaves the screen or runs a refresh
        // that is not forced.
        if (!b) {
            handler.post(() -> {
                if (shouldBack())
                    DetailsFragment.super.back();
                else
                    refresh(false);
            });
        }
    }

    /**
     * True only when the main activity is available, the orientation is not portrait, a target
     * fragment was set and the fragment is not hidden. In that case the details screen backs out
     * instead of showing.
     */
    protected boolean shouldBack() {
        return getMainActivity() != null && !isPortrait() && getTargetFragment() != null && !isHidden();
    }

    @Override
    public void onTransitionEnd() {
        // A refresh that is not forced runs after the enter transition, posted to the handler.
        handler.post(() -> refresh(false));
    }

    /**
     * force is true for a user's pull-to-refresh and false for the refreshes after a transition or
     * after unhiding.
     */
    protected abstract void refresh(boolean force);

    /**
     * Stores the screen name that onPreviewClick sends with its click event, and reports a view
     * for that name right away.
     */
    protected void init(String screenName) {
        this.analyticsScreenName = screenName;
        analyticsUtils.sendView(screenName);

        pullToRefreshLayout.setOnRefreshListener(new DefaultOnRefreshListener(getActivity(), this) {
            @Override
            public void onDownload(ObservableTransaction transaction) {
                // A pull always forces a refresh.
                DetailsFragment.this.refresh(true);
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is on only while the app bar is fully expanded (offset 0). Once the
        // button is GONE the preview is open, and the disabled state set by onPreviewClick is left
        // alone.
        if (previewView.getVisibility() != View.GONE) {
            if (verticalOffset == 0) {
                pullToRefreshLayout.setEnabled(true);
            } else {
                pullToRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    @Override
    protected Toolbar getCustomToolbar() {
        // In landscape there is no toolbar to offer, because init removed it.
        if (!isLandscapeEnabled()) {
            return toolbarView;
        } else return null;
    }

    /**
     * A subclass may supply another container, but it must keep the two slot ids that onCreateView
     * inflates into.
     */
    protected int getContainerLayout() {
        return R.layout.fragment_details_container;
    }

    protected abstract int getContentLayout();

    protected int getHeaderLayout() {
        return R.layout.header_details;
    }

    /**
     * Without an app bar the click does nothing, not even the analytics event.
     */
    protected void onPreviewClick() {
        if (appBarLayout == null)
            return;
        analyticsUtils.sendClickUi(getScreenName(), analyticsScreenName);
        // When the subclass opens the preview somewhere else and returns true, the inline
        // expansion is skipped.
        if (openSeparatePreview()) return;

        AnimatorSet alphaSet = new AnimatorSet();

        alphaSet.playTogether(
                ObjectAnimator.ofFloat(previewView, "alpha", 1, 0)
        );

        // After the fade, the button is unanchored and hidden and the preview becomes scrollable.
        // Pull-to-refresh and coordinator scrolling are turned off so that gestures go to the
        // preview.
        alphaSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (previewView != null) {

                    ((CoordinatorLayout.LayoutParams) previewView.getLayoutParams()).setAnchorId(CoordinatorLayout.NO_ID);
                    previewView.setVisibility(View.GONE);
                    previewScrollView.setEnabled(true);
                    pullToRefreshLayout.setEnabled(false);
                    coordinatorLayout.setAllowScroll(false);
                }
            }
        });

        alphaSet.start();

        // Grows the app bar to exactly the parent's height while the fade runs. onBack checks for
        // this exact height.
        AnimationHelper.expand(appBarLayout, ((View) appBarLayout.getParent()).getHeight(), false);
    }

    protected abstract Boolean openSeparatePreview();

    @Override
    public void previewReady() {
        // Pulses the preview button down to 80% and back. The pulse is skipped when there is no
        // button or animations are turned off.
        if (shouldShowAnimation()) {
            animatorStartPreview = new AnimatorSet();
            animatorStartPreview.playTogether(
                    ObjectAnimator.ofFloat(previewView, "scaleX", 1, 0.8f),
                    ObjectAnimator.ofFloat(previewView, "scaleY", 1, 0.8f));
            animatorStartPreview.setDuration(PREVIEW_ANIM_HALF_DURATION);
            animatorStartPreview.setStartDelay(PREVIEW_ANIM_START_DELAY);
            animatorStartPreview.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Checked again when the first half ends, so the grow-back half is skipped if
                    // the button or the animation setting no longer allows it.
                    if (shouldShowAnimation()) {
                        animatorEndPreview = new AnimatorSet();
                        animatorEndPreview.playTogether(
                                ObjectAnimator.ofFloat(previewView, "scaleX", 0.8f, 1f),
                                ObjectAnimator.ofFloat(previewView, "scaleY", 0.8f, 1f));
                        animatorEndPreview.setDuration(PREVIEW_ANIM_HALF_DURATION);
                        animatorEndPreview.start();
                    }
                }
            });
            animatorStartPreview.start();
        }
    }

    private boolean shouldShowAnimation() {
        // Reads the animation setting through the application instance, so it does not depend on
        // the fragment being attached.
        return previewView != null && AnimationHelper.isAnimationEnabled(GrApp_.getInstance());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops any pulse that is still running and drops both references.
        cancelAnimation(animatorStartPreview);
        cancelAnimation(animatorEndPreview);
        animatorStartPreview = null;
        animatorEndPreview = null;
    }

    private void cancelAnimation(AnimatorSet animatorSet) {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }


    @Override
    public boolean onBack() {
        // Reverses onPreviewClick only when the app bar fills its parent exactly and the button
        // exists. It then returns true to report the back press as handled; otherwise it returns
        // false.
        if (appBarLayout != null && appBarLayout.getHeight() == ((View) appBarLayout.getParent()).getHeight() && previewView != null) {

            AnimatorSet alphaSet = new AnimatorSet();
            alphaSet.playTogether(
                    ObjectAnimator.ofFloat(previewView, "alpha", 0, 1)
            );
            previewView.setVisibility(View.VISIBLE);
            // The preview scrolls back to the top and is locked again, while pull-to-refresh and
            // coordinator scrolling are restored.
            previewScrollView.smoothScrollTo(0, 0);
            previewScrollView.setEnabled(false);
            pullToRefreshLayout.setEnabled(true);
            coordinatorLayout.setAllowScroll(true);
            alphaSet.start();

            ((CoordinatorLayout.LayoutParams) previewView.getLayoutParams()).setAnchorId(R.id.fab_app_bar);
            previewView.setVisibility(View.VISIBLE);

            // Shrinks the app bar back to the fixed header height from resources. After that, the
            // height check at the top no longer matches.
            AnimationHelper.expand(appBarLayout, getResources().getDimensionPixelSize(R.dimen.newsletter_details_header_height), false);
            return true;
        }
        return false;
    }

    // Falls back to a no-op refreshable when the child fragment is unavailable
    protected <T> RefreshableFragment<T> getRefreshableFragment(int id) {
        if (!isAdded()) return data -> {
        };

        Fragment fragment = getChildFragmentManager().findFragmentById(id);
        if (fragment == null) {
            return data -> {
            };
        }
        // The child must implement RefreshableFragment, otherwise the cast throws
        // ClassCastException. The element type T is not checked.
        return (RefreshableFragment<T>) fragment;
    }
}
