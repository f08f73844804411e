/*
 * Serves fragments as ViewPager pages and gives each tab a title and an analytics name; Builder
 * collects them from a parent fragment. The three lists run in parallel: index i holds page i's
 * fragment, title and analytics name, and addPage appends to all three together. attach connects
 * the adapter to a ViewPager and TabLayout, keeps every page in memory, and sends an analytics
 * event on each tab selection. Fragments implementing HasCount get a count appended to their tab
 * title.
 */
package com.melmeren.getresponse.adapters.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import java.util.ArrayList;
import java.util.List;

public class TabbedViewPagerAdapter extends FragmentPagerAdapter {

    protected final List<Fragment> fragments;
    protected final List<String> names;
    protected final List<String> gaNames;

    /**
     * Reachable only through Builder, which passes in its own lists, so later addPage calls on the
     * same Builder also change this adapter.
     */
    private TabbedViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> names, List<String> gaNames) {
        super(fragmentManager);
        this.fragments = fragments;
        this.names = names;
        this.gaNames = gaNames;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, title "Contacts" with count 12 becomes "Contacts (12)"; a null count or a
        // fragment without HasCount gives the plain title.
        if (getItem(position) instanceof HasCount && ((HasCount) getItem(position)).getTitleItemCount() != null) {
            return names.get(position) + " (" + ((HasCount) getItem(position)).getTitleItemCount() + ")";
        }
        return names.get(position);
    }

    public TabbedViewPagerAdapter attach(final TabLayout tabs, final ViewPager viewPager, String gaScreenName) {
        viewPager.setAdapter(this);
        // A limit of size minus one keeps every page alive, so four pages give a limit of 3. With
        // one page the limit is 0, which ViewPager raises to 1.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // More than three tabs switch to scrollable mode; otherwise the layout's default tab mode
        // stays.
        if (fragments.size() > 3) {
            tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Tabs are created from getPageTitle here; the selection listener is added afterwards.
        tabs.setupWithViewPager(viewPager);
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // super switches the pager to the tapped tab, and the event then uses the
                // analytics name at that tab's position.
                super.onTabSelected(tab);
                AnalyticsUtils_.getInstance_(viewPager.getContext()).
                        sendEvent(gaScreenName, GACategory.UI_ACTION, GAAction.SEGMENT_PRESS, gaNames.get(tab.getPosition()));
            }
        });

        return this;
    }

    public interface HasCount {
        Integer getTitleItemCount();
    }

    public static class Builder {
        protected final List<Fragment> fragments = new ArrayList<>();
        protected final List<String> names = new ArrayList<>();
        protected final List<String> gaNames = new ArrayList<>();
        private final FragmentManager fragmentManager;
        private final Context context;

        /**
         * Pages go into the host fragment's child fragment manager, so they live inside that
         * fragment. The context is used by addPage with a string id, which needs the fragment to
         * be attached.
         */
        public Builder(Fragment fragment) {
            this.fragmentManager = fragment.getChildFragmentManager();
            this.context = fragment.getContext();
        }

        public Builder addPage(String title, Fragment fragment, String gaName) {
            names.add(title);
            fragments.add(fragment);
            gaNames.add(gaName);
            return this;
        }

        public Builder addPage(int stringId, Fragment fragment, String gaName) {
            return addPage(context.getString(stringId), fragment, gaName);
        }

        public TabbedViewPagerAdapter build() {
            return new TabbedViewPagerAdapter(fragmentManager, fragments, names, gaNames);
        }
    }
}
