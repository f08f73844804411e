/*
 * Header statistics for one landing page, feeding landing-page data into the shared base stats
 * fragment. refresh pushes the summary variant's totals and the variant count into updateView,
 * then hands the page and its variants to the pager adapter. The adapter's stored page is what
 * hasSubscribers and getResourceId read afterwards.
 */
package com.melmeren.getresponse.fragments.landing_pages.details;

import com.melmeren.getresponse.adapters.landing_pages.LandingPagesVariantPagerAdapter;
import com.melmeren.getresponse.api.rest.models.LandingPageFull;
import com.melmeren.getresponse.api.rest.models.contacts.SubscriptionMethod;
import com.melmeren.getresponse.fragments.base.details.RefreshableFragment;
import com.melmeren.getresponse.fragments.base.stats.BaseHeaderStatsFragment;

public class LandingPageStatsFragment extends BaseHeaderStatsFragment<LandingPagesVariantPagerAdapter> implements RefreshableFragment<LandingPageFull> {

    @Override
    protected LandingPagesVariantPagerAdapter createAdapter() {
        return new LandingPagesVariantPagerAdapter(getChildFragmentManager());
    }

    @Override
    protected boolean hasSubscribers() {
        // False until refresh has given the adapter a page; after that true only when the
        // summary's subscribed count is above zero, so 0 subscribed gives false and 3 gives true.
        return getAdapter().getLandingPage() != null && getAdapter().getLandingPage().getSumVariant().getSubscribed() > 0;
    }

    @Override
    protected SubscriptionMethod getSubscriptionMethod() {
        return SubscriptionMethod.LANDING_PAGE;
    }

    @Override
    protected String getResourceId() {
        // Requires refresh to have set a landing page on the adapter first.
        return getAdapter().getLandingPage().getId();
    }

    @Override
    public void refresh(LandingPageFull landingPageFull) {
        LandingPageFull.Variant summary = landingPageFull.getSumVariant();
        // Visitors, unique visitors and subscribed come from the summary variant, while the last
        // argument is the number of entries in the variants list.
        updateView(summary.getVisitors(), summary.getUniqueVisitors(), summary.getSubscribed(), landingPageFull.getVariants().size());
        // The adapter receives the same page object whose totals were just shown in the header.
        getAdapter().setVariantList(landingPageFull, landingPageFull.getVariants());
    }

}
