/*
 * Shows one campaign's settings screen: a header with the campaign name, creation date and logo,
 * above two tabbed pages (general and subscription) in a pager. start() builds the tabs, fills the
 * header from the campaign argument and requests the full details into campaignDetailsWrapper.
 * showData runs on each value that wrapper delivers and switches the progress view, pager and
 * refresh indicator. Pull-to-refresh repeats the request, and getCampaignDetailsWrapper lets other
 * fragments put saved results into the same wrapper, so it is the shared holder of the loaded
 * details.
 */
package com.melmeren.getresponse.fragments.campaigns.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.github.kubatatami.judonetworking.observers.ObservableWrapper;
import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.base.TabbedViewPagerAdapter;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.campaigns.settings.pages.CampaignGeneralFragment;
import com.melmeren.getresponse.fragments.campaigns.settings.pages.CampaignGeneralFragment_;
import com.melmeren.getresponse.fragments.campaigns.settings.pages.CampaignSubscriptionFragment;
import com.melmeren.getresponse.fragments.campaigns.settings.pages.CampaignSubscriptionFragment_;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.managers.ImageManager;
import com.melmeren.getresponse.utils.ui.DateUtils;
import com.melmeren.getresponse.utils.ui.ViewPagerUtils;

@Title(R.string.campaign_settings)
@Subtitle(R.string.empty)
@GA("Campaign Settings")
public class CampaignSettings extends BaseAAFragment {

    /**
     * Campaign from the fragment arguments; only its id, name and creation date are read here,
     * while the full details come from the download.
     */
    Campaign campaign;

    CampaignsManager campaignsManager;

    ImageManager imageManager;

    ImageView logoView;

    TabLayout tabLayout;

    ViewPager pager;

    TextView nameView;

    TextView createdOnView;

    View progressView;

    SwipeRefreshLayout pullToRefreshLayout;

    /**
     * Latest downloaded or saved campaign details; connected listeners such as showData are called
     * when a new value is set.
     */
    private final ObservableWrapper<Campaign> campaignDetailsWrapper = new ObservableWrapper<>();

    /**
     * Needs the views and the campaign argument in place before it runs, since campaign is
     * dereferenced without a null check.
     */
    protected void start() {
        new TabbedViewPagerAdapter.Builder(this)
                .addPage(R.string.general, CampaignGeneralFragment_.builder().build(), "general")
                .addPage(R.string.subscription, CampaignSubscriptionFragment_.builder().build(), "subscription")
                .build()
                .attach(tabLayout, pager, getScreenName());

        currentCampaignChanged(campaign);

        // setNotifyOnNull(true) makes showData run for a null value too, so the spinner and
        // refresh indicator are still cleared and the pager is hidden.
        campaignDetailsWrapper.setNotifyOnNull(true).connect(this, this::showData);

        pullToRefreshLayout.setOnRefreshListener(() -> {
            // drop the cached campaign details before downloading them again
            connection.clearMemoryCache(21);
            downloadDetails(campaign);
        });

    }

    /**
     * The logo is only updated for non-null details; progress and refresh indicators are cleared
     * either way, and the pager is visible only when details exist.
     */
    private void showData(Campaign campaignDetails) {
        if(campaignDetails !=null) {
            VectorDrawableCompat logoPlaceholder =
                    VectorDrawableCompat.create(getResources(), R.drawable.ic_camp_placeholder, getContext().getTheme());
            imageManager.showRoundImage(campaignDetails.getProfile().getLogo(), logoView, logoPlaceholder);
        }
        progressView.setVisibility(View.GONE);
        pager.setVisibility(campaignDetails != null ? View.VISIBLE : View.GONE);
        pullToRefreshLayout.setRefreshing(false);
    }

    private void currentCampaignChanged(Campaign campaign) {
        nameView.setText(campaign.getName());
        // With no creation date, the created-on text is left as it is.
        if (campaign.getCreatedOn() != null) {
            createdOnView.setText(DateUtils.getCreatedOnString(getContext(), campaign.getCreatedOn()));
        }
        downloadDetails(campaign);
    }

    private void downloadDetails(Campaign camp) {
        // The result goes into the shared wrapper rather than a dedicated callback, so showData
        // handles it like any other update.
        connection.getApi().campaign(camp.getId(), campaignDetailsWrapper);
    }

    public ObservableWrapper<Campaign> getCampaignDetailsWrapper() {
        return campaignDetailsWrapper;
    }


    /**
     * Takes postal data from page 0 and opt-in types and notification choices from page 1, so
     * these indexes must match the addPage order in start(). It needs loaded details (get() is
     * dereferenced) and both pages created, and the saved result flows back into the wrapper.
     */
    public void  saveCampaignSettings() {
        CampaignGeneralFragment fr1 = (CampaignGeneralFragment) ViewPagerUtils.getActiveFragment(getChildFragmentManager(), pager, 0);
        CampaignSubscriptionFragment fr2 = (CampaignSubscriptionFragment) ViewPagerUtils.getActiveFragment(getChildFragmentManager(), pager, 1);
        campaignsManager.updateCampaignPostalAndOptinTypes(getCampaignDetailsWrapper().get().getId(),
                fr1.getPostal(),fr2.getOptinTypes(), fr2.getSubscriptionNotifications(), campaignDetailsWrapper);
    }
}
