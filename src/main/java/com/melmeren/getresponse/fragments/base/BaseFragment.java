/*
 * Base for fragments hosted in MainActivity. On start it sends an analytics screen view when a
 * screen name exists. While visible, it swaps in the toolbar a subclass returns from
 * getCustomToolbar, and it restores the default toolbar on stop or hide. The back, home, exit and
 * drawer hooks default to doing nothing, and subclasses override them.
 */
package com.melmeren.getresponse.fragments.base;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.Toolbar;

import com.github.kubatatami.judonetworking.fragments.ObserverSupportFragment;
import com.melmeren.getresponse.activities.MainActivity;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends ObserverSupportFragment {

    private Toolbar toolbarView;

    @Override
    public void onStart() {
        String screenName = getScreenName();
        // Null or empty names skip the analytics view.
        if (screenName != null && !screenName.isEmpty()) {
            AnalyticsUtils_.getInstance_(getActivity()).sendView(screenName, getScreenDimension());
        }
        // A hidden fragment does not take the toolbar now. onHiddenChanged claims it when the
        // fragment is shown.
        if (!isHidden()) {
            showCustomToolbar();
        }
        super.onStart();
    }

    public Map<Integer, String> getScreenDimension() {
        return new HashMap<>();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideCustomToolbar();
    }

    protected void hideCustomToolbar() {
        if (toolbarView != null) {
            getMainActivity().showDefaultToolbar();
        }
    }

    protected void showCustomToolbar() {
        // Kept so hideCustomToolbar restores the default toolbar only when a custom one was shown.
        toolbarView = getCustomToolbar();
        if (toolbarView != null) {
            if (!getShowsDialog()) {
                getMainActivity().setSupportActionBar(toolbarView);
                 getMainActivity().hideDefaultToolbar();
                toolbarView.setNavigationOnClickListener(view -> {
                    MainActivity activity = getMainActivity();
                    if (activity != null) {
                        activity.onHomeClick();
                    }
                });
            } else {
                // Shown as a dialog, the toolbar does not become the action bar. Its menu is
                // cleared and refilled through onCreateOptionsMenu, and item clicks go to
                // onOptionsItemSelected.
                toolbarView.getMenu().clear();
                onCreateOptionsMenu(toolbarView.getMenu(), new SupportMenuInflater(getActivity()) );
                toolbarView.setOnMenuItemClickListener(this::onOptionsItemSelected);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideCustomToolbar();
        } else {
            showCustomToolbar();
        }
    }

    public <T extends BaseFragment> T findFragment(Class<T> fragmentClass) {
        // Looks up the fragment by its simple class name used as a tag. It finds only fragments
        // added with that tag, and the cast is unchecked.
        return (T) getFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    protected Toolbar getCustomToolbar() {
        return null;
    }

    public abstract String getScreenName();

    public boolean onBack() {
        return false;
    }

    public boolean onHome() {
        return false;
    }

    public boolean onExit() {
        return false;
    }

    public void onDrawerOpened() {

    }

    public void onDrawerClosed() {

    }

    public void onDrawerSlide(float slideOffset) {

    }

}
