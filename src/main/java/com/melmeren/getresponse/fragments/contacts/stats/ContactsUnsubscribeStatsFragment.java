/*
 * Screen of unsubscribe-reason statistics. For each period tab the base class builds,
 * getPageFragment returns an unsubscribe statistics page with timeType set to that period, so the
 * tabs differ only in their time window.
 */
package com.melmeren.getresponse.fragments.contacts.stats;

import androidx.fragment.app.Fragment;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.contacts.stats.pages.ContactsUnsubscribeStatsPageFragment_;
import com.melmeren.getresponse.models.DateOperatorType;

@Title(R.string.unsubscribe_reasons)
@GA("Unsubscribe Reason Statistics")
public class ContactsUnsubscribeStatsFragment extends ContactsStatsFragment {

    @Override
    protected Fragment getPageFragment(DateOperatorType dateOperatorType) {
        return ContactsUnsubscribeStatsPageFragment_.builder().timeType(dateOperatorType).build();
    }
}
