/*
 * Shows contact statistics as six tabbed pages, one per reporting period, and opens on the tab
 * that matches a preset period. Subclasses supply each page through getPageFragment. start runs
 * once the pager and tab strip views are bound; it builds the adapter, attaches it and selects the
 * starting tab.
 */
package com.melmeren.getresponse.fragments.contacts.stats;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.base.TabbedViewPagerAdapter;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.models.DateOperatorType;

public abstract class ContactsStatsFragment extends BaseAAFragment {
    /**
     * Period whose tab is selected first. start switches on it, so it must be non-null by then,
     * because a switch on a null enum throws NullPointerException.
     */
    protected DateOperatorType defaultTime;
    protected ViewPager pagerView;
    protected TabLayout tabStripView;

    protected void start() {
        TabbedViewPagerAdapter adapter = new TabbedViewPagerAdapter.Builder(this)
                .addPage(R.string.all_time, getPageFragment(DateOperatorType.ALL_TIME), "allTime")
                .addPage(R.string.last_30_days, getPageFragment(DateOperatorType.LAST_30_DAYS), "last30")
                .addPage(R.string.last_7_days, getPageFragment(DateOperatorType.LAST_7_DAYS), "last7")
                .addPage(R.string.yesterday, getPageFragment(DateOperatorType.YESTERDAY), "yesterday")
                .addPage(R.string.today, getPageFragment(DateOperatorType.TODAY), "today")
                .addPage(R.string.custom_dates, getPageFragment(DateOperatorType.CUSTOM), "custom")
                .build()
                .attach(tabStripView, pagerView, getScreenName());
        // The limit equals the page count, six here, so every page stays alive and the pager does
        // not destroy and rebuild page fragments as the user moves between distant tabs.
        pagerView.setOffscreenPageLimit(adapter.getCount());
        int defPos = 0;
        // Positions mirror the addPage order above, so reordering pages means updating this
        // mapping. For example, LAST_7_DAYS gives 2, the third tab ("last7").
        switch (defaultTime) {
            case YESTERDAY:
                defPos = 3;
                break;
            case TODAY:
                defPos = 4;
                break;
            case CUSTOM:
                defPos = 5;
                break;
            case LAST_7_DAYS:
                defPos = 2;
                break;
            case LAST_30_DAYS:
                defPos = 1;
                break;
            case ALL_TIME:
                defPos = 0;
                break;
        }
        pagerView.setCurrentItem(defPos);
    }

    protected abstract Fragment getPageFragment(DateOperatorType dateOperatorType);
}
