/*
 * Adds a tab listener that first lets the ViewPager switch to the selected tab and then runs the
 * caller's callback; each call adds another listener.
 */
package com.melmeren.getresponse.extensions

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

fun TabLayout.onTabSelected(viewPager: ViewPager, onTabSelected: (tab: TabLayout.Tab) -> Unit){
    this.addOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(viewPager){
        override fun onTabSelected(tab: TabLayout.Tab) {
            super.onTabSelected(tab)
            onTabSelected.invoke(tab)
        }
    })
}
