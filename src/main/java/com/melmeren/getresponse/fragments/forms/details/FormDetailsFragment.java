/*
 * Shows the details screen for one form. Once shared data is downloaded, it attaches a header
 * preview, a stats panel and an info panel as child fragments, and fills the toolbar title,
 * creation date and campaign name. Later it feeds a freshly fetched form to the panels. The form
 * must be set before start, refresh or the menu code runs, since they read it directly. Pinning
 * toggles the form's id in a persisted pin list and rebuilds the options menu to match.
 */
package com.melmeren.getresponse.fragments.forms.details;

import android.view.Menu;
import android.view.MenuInflater;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.builders.operators.DualOperator;
import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Form;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.base.details.DetailsFragment;
import com.melmeren.getresponse.models.lists.FormPinList;
import com.melmeren.getresponse.utils.PersistUtils;
import com.melmeren.getresponse.utils.android.ToastUtils;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ui.DateUtils;

public class FormDetailsFragment extends DetailsFragment {

    /**
     * The form being shown; start, refresh, the menu and the action bar all read it.
     */
    protected Form form;

    protected TextView dateView;

    protected TextView campaignView;

    protected TextView dataDateView;

    protected TextView domainView;


    @Override
    public int getContentLayout() {
        return R.layout.fragment_landing_page_details;
    }

    @Override
    protected Boolean openSeparatePreview() {
        return false;
    }

    /**
     * Does nothing until shared data is downloaded, so the campaign map read below has been
     * filled.
     */
    protected void start() {
        if(!data.isDataDownloaded()) {
            return;
        }
        // Only the header receives the form up front; the stats and info panels stay empty until
        // refresh passes them the fetched form.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        fragmentTransaction.add(R.id.details_preview_container, FormDetailsHeaderFragment_.builder().form(form).build());
        fragmentTransaction.add(R.id.landing_page_details_stats_container, FormStatsFragment_.builder().build());
        fragmentTransaction.add(R.id.landing_page_details_info_container, FormInfoFragment_.builder().build());
        // commitAllowingStateLoss lets the commit go through even after the host state was saved,
        // and the pending transactions are then executed at once so the children can be looked up
        // by container id right after.
        fragmentTransaction.commitAllowingStateLoss();
        executePendingFragmentTransactions();
        collapseToolbar.setTitle(form.getName());
        dateView.setText(DateUtils.getCreatedOnString(getContext(), form.getCreatedOn()));
        // The campaign name comes from the cached campaign map keyed by id; an id missing from it
        // gives a blank name and no request.
        Campaign campaign = data.getCampaignMapObserver().get().get(form.getCampaign().getId());
        campaignView.setText(campaign != null ? campaign.getName() : "");
        init("Form Statistics");
    }

    /**
     * A forced refresh first asks the connection to clear its memory cache. The header reloads
     * itself through the API, while stats and info wait for the form callback. The data-date label
     * shows when the data was fetched: the cache time in onStart for a cached result, or the
     * current time on a fresh network success.
     */
    @Override
    protected void refresh(boolean force){
        if(force) {
            connection.clearMemoryCache(12);
        }
        getRefreshableFragment(R.id.details_preview_container).refresh(connection.getApi());
        connection.getApi().form(form.getId(),
                new FragmentCallback.Builder<Form>(this)
                        .onSuccessWithCacheInfo((form, cacheInfo) -> {
                            getRefreshableFragment(R.id.landing_page_details_stats_container).refresh(form);
                            getRefreshableFragment(R.id.landing_page_details_info_container).refresh(form);
                            if(!cacheInfo.isCached) {
                                dataDateView.setText(getUpdateTimeString(System.currentTimeMillis()));
                            }
                        })
                        .onStart((DualOperator<CacheInfo, AsyncResult>) (cacheInfo, asyncResult) -> {
                            // cached data is shown with the time it was fetched
                            if(cacheInfo.isCached) {
                                dataDateView.setText(getUpdateTimeString(cacheInfo.dataTime));
                            }
                        })
                        .onFinish(() -> {
                            // Stops the pull-to-refresh spinner when the request finishes.
                            pullToRefreshLayout.setRefreshing(false);
                        })
                        .build());

    }


    /**
     * Rebuilding the options menu makes onCreateOptionsMenu reread the pin list and flip the icon
     * and title.
     */
    protected void pinClick() {
        pinOrUnpinMessage(this, form);
        invalidateOptionsMenu();
    }

    /**
     * Static so any BaseAAFragment can toggle a form's pin. Whether the id is already in the list
     * decides the direction: a pinned id is removed and an unpinned one added, each with its own
     * analytics event and toast. The list is saved before the dashboard is reloaded.
     */
    public static void pinOrUnpinMessage(BaseAAFragment fragment, Form form) {
        ToastUtils toastUtils = ToastUtils_.getInstance_(fragment.getContext());
        FormPinList formPinList = PersistUtils.get(fragment.getActivity(), FormPinList.class);

        if (formPinList.contains(form.getId())) {
            formPinList.remove(form.getId());
            fragment.getAnalyticsUtils().sendClickUi(fragment.getScreenName(), "unpinForm");
            toastUtils.showInfo(R.string.unpin_form);
        } else {
            formPinList.add(form.getId());
            fragment.getAnalyticsUtils().sendClickUi(fragment.getScreenName(), "pinForm");
            toastUtils.showInfo(R.string.pin_form);
        }

        PersistUtils.save(fragment.getActivity(), formPinList);
        reloadDashboard(fragment);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only enabled forms get the pin item; a pinned form shows the unpin icon and title, and
        // an unpinned one shows the pin versions.
        if (form.isEnabled()) {
            inflater.inflate(R.menu.pin_to_dashboard, menu);
            Boolean isPinned = PersistUtils.get(this.getActivity(), FormPinList.class).contains(form.getId());

            menu.findItem(R.id.pin_to_dashboard).setIcon(isPinned ? R.drawable.actionbar_unpin : R.drawable.actionbar_pin);
            menu.findItem(R.id.pin_to_dashboard).setTitle(isPinned ? R.string.unpin_from_dashboard : R.string.pin_on_dashboard);
        }
    }


    @Override
    protected void updateActionBar(ActionBar actionBar){
        // Clears any subtitle and sets the form name as the title before the base class finishes
        // its update.
        actionBar.setSubtitle("");
        actionBar.setTitle(form.getName());
        super.updateActionBar(actionBar);
    }
}
