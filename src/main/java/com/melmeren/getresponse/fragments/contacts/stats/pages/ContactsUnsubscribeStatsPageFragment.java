/*
 * Unsubscribe page for the shared base: it uses StatisticsRemovals as the stats type and combines
 * them with StatisticsRemovals.merge. It labels items with the UNSUBSCRIBE field type and fetches
 * removalsStatistics for the campaigns selected in contactsManager.
 */
package com.melmeren.getresponse.fragments.contacts.stats.pages;

import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.DateTimeOperator;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsRemovals;
import com.melmeren.getresponse.managers.ContactsManager;
import com.melmeren.getresponse.utils.api.StatisticsUtils;

import java.util.Map;

import org.joda.time.LocalDateTime;

public class ContactsUnsubscribeStatsPageFragment extends ContactsStatsPageFragment<StatisticsRemovals> {
    /**
     * Needs to be set before start, because callStatsApi reads the campaign selection from it.
     */
    protected ContactsManager contactsManager;

    @Override
    protected StatisticsUtils.FieldType getType() {
        return StatisticsUtils.FieldType.UNSUBSCRIBE;
    }

    @Override
    protected StatisticsRemovals createStats() {
        return new StatisticsRemovals();
    }

    @Override
    protected void merge(StatisticsRemovals dest, StatisticsRemovals src) {
        StatisticsRemovals.merge(dest, src);
    }

    @Override
    protected void callStatsApi(DateTimeOperator dateTimeOperator, Grouping grouping, Callback<Map<String, Map<LocalDateTime, StatisticsRemovals>>> callback) {
        // The selection is read on each call, so each start requests removals for the campaigns
        // selected at that moment.
        subscriptionStatsManager.removalsStatistics(contactsManager.getSelectedCampaigns(), grouping, dateTimeOperator, callback);
    }

    @Override
    protected int getEmptyTextRes() {
        // Empty-view text for this page, a different resource from the subscription page's.
        return R.string.no_entries2;
    }
}
