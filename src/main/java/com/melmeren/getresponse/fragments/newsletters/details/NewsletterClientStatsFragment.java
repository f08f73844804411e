/*
 * Shows client statistics as two tabs, mobile then desktop, each a page fragment built from the
 * matching part of statistics with its own empty-state message. start sets the title, attaches the
 * tab adapter to the tab strip and pager, and selects the desktop page when desktopTab is set.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.base.TabbedViewPagerAdapter;
import com.melmeren.getresponse.api.rest.models.statistics.ClientStatistics;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;

@GA("Newsletter client stats")
@Subtitle(R.string.empty)
public class NewsletterClientStatsFragment extends BaseAAFragment {
    protected String title;
    protected ViewPager pagerView;
    protected TabLayout tabStripView;
    protected ClientStatistics statistics;
    protected boolean desktopTab;


    /**
     * Needs pagerView, tabStripView and statistics already set; a null value in any of them throws
     * here.
     */
    protected void start() {
        setTitle(title);
        new TabbedViewPagerAdapter.Builder(this)
                .addPage(R.string.mobile, NewsletterClientPageStatsFragment_.builder()
                        .statistic(statistics.getMobile())
                        .emptyViewText(R.string.no_mobile_client_stats)
                        .build(), "mobile")
                .addPage(R.string.desktop, NewsletterClientPageStatsFragment_.builder()
                        .statistic(statistics.getDesktop())
                        .emptyViewText(R.string.no_desktop_client_stats)
                        .build(), "desktop")
                .build()
                .attach(tabStripView, pagerView, getScreenName());
        tabStripView.setTabMode(TabLayout.MODE_FIXED);
        if (desktopTab) {
            // Index 1 is the desktop page because it was added second.
            pagerView.setCurrentItem(1);
        }
    }
}
