/*
 * Shows the details screen for one landing page, taken from the fragment arguments. start() only
 * runs once shared data is downloaded. It adds a header child, a stats child and an info child,
 * and fills the domain, creation date and campaign fields. refresh() reloads the header with the
 * API, then fetches the full landing page and hands it to the stats and info children, stamping
 * the data time. The static pin and share helpers are reused by other fragments, and the menu
 * icons read the same persisted pin list.
 */
package com.melmeren.getresponse.fragments.landing_pages.details;

import android.content.Context;
import android.content.Intent;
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
import com.melmeren.getresponse.activities.preview.LandingPagePreviewActivity_;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.LandingPage;
import com.melmeren.getresponse.api.rest.models.LandingPageFull;
import com.melmeren.getresponse.api.rest.models.Status;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.base.details.DetailsFragment;
import com.melmeren.getresponse.fragments.base.details.RefreshableFragment;
import com.melmeren.getresponse.fragments.web.WebViewFragment_;
import com.melmeren.getresponse.managers.LandingPagesManager;
import com.melmeren.getresponse.managers.LandingPagesManager_;
import com.melmeren.getresponse.models.lists.LandingPagePinList;
import com.melmeren.getresponse.utils.PersistUtils;
import com.melmeren.getresponse.utils.android.ToastUtils;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.ui.DateUtils;

@Title(R.string.newsletters)
public class LandingPageDetailsFragment extends DetailsFragment {

    /**
     * Comes from the "landingPage" argument and is read by every action, the menu and start(), so
     * it must be set before the view or menu is built.
     */
    protected LandingPage landingPage;

    protected LandingPagesManager landingPagesManager;

    protected TextView dateView, campaignView, dataDateView, domainView;

    /**
     * Flips the page id in the persisted pin list, sends the matching analytics event, shows a
     * toast, saves the list and reloads the dashboard. For example, a pinned id is removed and
     * "unpinLandingPage" is sent, and a second call adds it back with "pinLandingPage".
     */
    public static void pinOrUnpinMessage(final BaseAAFragment fragment, final LandingPage page) {
        ToastUtils toast = ToastUtils_.getInstance_(fragment.getContext());
        LandingPagePinList list = PersistUtils.get(fragment.getActivity(), LandingPagePinList.class);
        if (list.contains(page.getId())) {
            list.remove(page.getId());
            fragment.getAnalyticsUtils().sendClickUi(fragment.getScreenName(), "unpinLandingPage");
            toast.showInfo(R.string.unpin_landing_page);
        } else {
            list.add(page.getId());
            fragment.getAnalyticsUtils().sendClickUi(fragment.getScreenName(), "pinLandingPage");
            toast.showInfo(R.string.pin_landing_page);
        }
        // The save runs after either branch, so the toggle outlives the process, and the dashboard
        // reload then reads the saved list.
        PersistUtils.save(fragment.getActivity(), list);
        reloadDashboard(fragment);
    }

    /**
     * Sends a plain-text share through the system chooser, with text "metaTitle: url", and the url
     * comes from the landing-pages manager.
     */
    public static void share(Context context, final BaseAAFragment fragment, final LandingPage page) {
        AnalyticsUtils_.getInstance_(context).sendClickUi(fragment.getScreenName(), "landingPageOnline");
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String url = LandingPagesManager_.getInstance_(context).getLandingPageUrl(page);
        shareIntent.putExtra(Intent.EXTRA_TEXT, page.getMetaTitle() + ": " + url);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.share)));
    }

    @Override
    protected void updateActionBar(final ActionBar actionBar) {
        // Clears any subtitle left by another screen before showing the page title, and only then
        // lets the base class finish.
        actionBar.setSubtitle("");
        actionBar.setTitle(landingPage.getMetaTitle());
        super.updateActionBar(actionBar);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only enabled pages get the share, pin and view-online items, so a disabled page shows
        // just the base menu.
        if (landingPage.getStatus().equals(Status.ENABLED)) {
            inflater.inflate(R.menu.landing_page_details, menu);
            LandingPagePinList list = PersistUtils.get(getActivity(), LandingPagePinList.class);
            // The icon and title are chosen from the current pin membership, so the menu must be
            // rebuilt after a toggle for them to change.
            menu.findItem(R.id.landing_page_details_pin).setIcon(list.contains(landingPage.getId()) ? R.drawable.actionbar_unpin : R.drawable.actionbar_pin);
            menu.findItem(R.id.landing_page_details_pin).setTitle(list.contains(landingPage.getId()) ? R.string.unpin_from_dashboard : R.string.pin_on_dashboard);
        }
    }

    protected void shareClick() {
        share(getActivity(), this, landingPage);
    }

    protected void pinClick() {
        pinOrUnpinMessage(this, landingPage);
        // Rebuilding the menu reruns onCreateOptionsMenu, which reads the list that was just saved
        // and flips the pin icon and title.
        invalidateOptionsMenu();
    }

    /**
     * Opens the page's public url in an in-app web view fragment, added as a new screen.
     */
    protected void viewOnlineClick() {
        analyticsUtils.sendClickUi(getScreenName(), "landingPageOnline");
        getMainActivity().openFragment(WebViewFragment_.builder().title(landingPage.getMetaTitle()).url(landingPagesManager.getLandingPageUrl(landingPage)).gaName("Landing Page Online").build(), true);
    }

    /**
     * Does nothing until shared data is downloaded. The campaign lookup below reads the shared
     * campaign map, and the children need the page.
     */
    protected void start() {
        if (!data.isDataDownloaded()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.details_preview_container, LandingPageDetailsHeaderFragment_.builder().landingPage(landingPage).build());
        transaction.add(R.id.landing_page_details_stats_container, LandingPageStatsFragment_.builder().build());
        transaction.add(R.id.landing_page_details_info_container, LandingPageInfoFragment_.builder().build());
        // This commit does not throw if the activity's state has already been saved.
        transaction.commitAllowingStateLoss();
        // Runs the pending transaction now, so the three children are attached before refresh()
        // looks them up by container id.
        executePendingFragmentTransactions();
        collapseToolbar.setTitle(landingPage.getMetaTitle());
        domainView.setText(landingPagesManager.getLandingPageUrl(landingPage));
        dateView.setText(DateUtils.getCreatedOnString(getContext(), landingPage.getCreatedOn()));
        // The campaign is found in the cached campaign map by id, and a page whose campaign is not
        // in the map shows a blank campaign.
        Campaign campaign = data.getCampaignMapObserver().get().get(landingPage.getCampaign().getId());
        campaignView.setText(campaign != null ? campaign.getName() : "");
        init("Landing Page Statistics");
    }


    @Override
    protected void refresh(boolean cache) {
        if (cache) {
            connection.clearMemoryCache(1);
        }
        // The header child refreshes itself straight from the API, apart from the full
        // landing-page request below.
        getRefreshableFragment(R.id.details_preview_container).refresh(connection.getApi());

        connection.getApi().landingPage(landingPage.getId(), new FragmentCallback.Builder<LandingPageFull>(this)
                .onSuccessWithCacheInfo((landingPageFull, cacheInfo) -> {
                    RefreshableFragment<LandingPageFull> statsFragment = getRefreshableFragment(R.id.landing_page_details_stats_container);
                    statsFragment.refresh(landingPageFull);
                    RefreshableFragment<LandingPageFull> infoFragment = getRefreshableFragment(R.id.landing_page_details_info_container);
                    infoFragment.refresh(landingPageFull);
                    // A fresh response is stamped with the current time, while a cached one was
                    // already stamped with its stored data time in onStart.
                    if (!cacheInfo.isCached) {
                        dataDateView.setText(getUpdateTimeString(System.currentTimeMillis()));
                    }
                })
                .onStart((DualOperator<CacheInfo, AsyncResult>) (info, result) -> {
                    // For a cached result, the time the data was stored is shown rather than the
                    // time of the request.
                    if (info.isCached) {
                        dataDateView.setText(getUpdateTimeString(info.dataTime));
                    }
                })
                .onFinish(() -> pullToRefreshLayout.setRefreshing(false))
                .build());
    }

    /**
     * When landscape mode is enabled and the page is enabled, opens the separate preview activity
     * and returns true. Otherwise it launches nothing and returns false.
     */
    @Override
    protected Boolean openSeparatePreview() {
        if (isLandscapeEnabled() && landingPage.getStatus().equals(Status.ENABLED)) {
            LandingPagePreviewActivity_.intent(this).landingPage(landingPage).start();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_landing_page_details;

    }
}
