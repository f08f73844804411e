/*
 * Screen of subscribe-method statistics. For each period tab the base class builds,
 * getPageFragment returns a subscribe statistics page whose timeType is that period, so every tab
 * reports the same data over a different window.
 */
package com.melmeren.getresponse.fragments.contacts.stats;

import androidx.fragment.app.Fragment;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.contacts.stats.pages.ContactsSubscribeStatsPageFragment_;
import com.melmeren.getresponse.models.DateOperatorType;

@Title(R.string.subscribe_methods)
@GA("Subscribe Reason Statistics")
public class ContactsSubscribeStatsFragment extends ContactsStatsFragment {

    @Override
    protected Fragment getPageFragment(DateOperatorType dateOperatorType) {
        return ContactsSubscribeStatsPageFragment_.builder().timeType(dateOperatorType).build();
    }
}
