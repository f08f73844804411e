/*
 * Pages through a landing page's variants, one LandingPageVariantFragment per variant with the
 * landing page id. The list starts empty, so there are no pages until setVariantList supplies both
 * the page and its variants.
 */
package com.melmeren.getresponse.adapters.landing_pages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melmeren.getresponse.api.rest.models.LandingPageFull;
import com.melmeren.getresponse.fragments.landing_pages.details.LandingPageVariantFragment_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LandingPagesVariantPagerAdapter extends FragmentPagerAdapter {

    List<LandingPageFull.Variant> variantList = new ArrayList<>();
    private LandingPageFull landingPage;

    public LandingPagesVariantPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public LandingPageFull getLandingPage() {
        return landingPage;
    }

    @Override
    public Fragment getItem(int i) {
        return LandingPageVariantFragment_.builder().variant(variantList.get(i)).landingPageId(landingPage.getId()).build();

    }

    @Override
    public int getCount() {
        return variantList.size();
    }

    /**
     * Keeps the caller's own list and sorts it in place, ascending by getVariant(), so the caller
     * sees the new order too. Both fields are set before the refresh because getItem reads the
     * variant list and the page id.
     */
    public void setVariantList(LandingPageFull landingPage, List<LandingPageFull.Variant> variantList) {
        this.variantList = variantList;
        this.landingPage = landingPage;
        Collections.sort(variantList, (lhs, rhs) -> lhs.getVariant().compareTo(rhs.getVariant()));
        notifyDataSetChanged();
    }

    @Override
    public float getPageWidth(int position) {
        return (getCount() > 1) ? 0.9f : 1f;
    }
}
