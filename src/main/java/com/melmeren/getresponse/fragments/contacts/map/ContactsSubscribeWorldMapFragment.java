/*
 * Supplies the subscribe-locations stats screen: it reuses the inherited stats screen and, for
 * each date range type it is asked for, returns a world-map page fragment built with that type as
 * its argument.
 */
package com.melmeren.getresponse.fragments.contacts.map;

import androidx.fragment.app.Fragment;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.contacts.stats.ContactsStatsFragment;
import com.melmeren.getresponse.models.DateOperatorType;

@Title(R.string.subscribe_locations)
@GA("Subscribe Locations")
public class ContactsSubscribeWorldMapFragment extends ContactsStatsFragment {

    @Override
    protected Fragment getPageFragment(DateOperatorType type) {
        return ContactsSubscribeWorldMapPageFragment_.builder().timeType(type).build();
    }
}
