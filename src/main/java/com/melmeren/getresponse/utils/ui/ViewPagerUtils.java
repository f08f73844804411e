/*
 * Finds the fragment that a ViewPager page holds by rebuilding the tag FragmentPagerAdapter gives
 * its fragments from the pager id and page position. It returns null when the manager holds no
 * fragment with that tag.
 */
package com.melmeren.getresponse.utils.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerUtils {
    public static Fragment getActiveFragment(FragmentManager fragmentManager,
                                             ViewPager viewPager,
                                             int position) {
        int vpId = viewPager.getId();
        return fragmentManager.findFragmentByTag(makeFragmentName(vpId, position));
    }

    private static String makeFragmentName(int viewId, int index) {
        // For example, pager id 7 and position 1 give "android:switcher:7:1".
        return "android:switcher:" + viewId + ":" + index;
    }
}
