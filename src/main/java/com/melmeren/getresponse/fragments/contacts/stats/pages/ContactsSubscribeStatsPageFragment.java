/*
 * Subscription page for the shared base: it uses StatisticsSubscriptions as the stats type and
 * combines them with StatisticsSubscriptions.merge. It labels items with the SUBSCRIBE field type
 * and fetches subscriptionsStatistics for the campaigns currently selected in contactsManager.
 */
package com.melmeren.getresponse.fragments.contacts.stats.pages;

import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.DateTimeOperator;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSubscriptions;
import com.melmeren.getresponse.managers.ContactsManager;
import com.melmeren.getresponse.utils.api.StatisticsUtils;

import java.util.Map;

import org.joda.time.LocalDateTime;

public class ContactsSubscribeStatsPageFragment extends ContactsStatsPageFragment<StatisticsSubscriptions> {
    /**
     * Must be set before start runs, since callStatsApi reads the selected campaigns from it.
     */
    protected ContactsManager contactsManager;

    @Override
    protected StatisticsUtils.FieldType getType() {
        return StatisticsUtils.FieldType.SUBSCRIBE;
    }

    @Override
    protected StatisticsSubscriptions createStats() {
        return new StatisticsSubscriptions();
    }

    @Override
    protected void merge(StatisticsSubscriptions dest, StatisticsSubscriptions src) {
        StatisticsSubscriptions.merge(dest, src);
    }

    @Override
    protected void callStatsApi(DateTimeOperator dateTimeOperator, Grouping grouping, Callback<Map<String, Map<LocalDateTime, StatisticsSubscriptions>>> callback) {
        // The selected campaigns are read at call time, so each start requests data for the
        // current selection.
        subscriptionStatsManager.subscriptionsStatistics(contactsManager.getSelectedCampaigns(), grouping, dateTimeOperator, callback);
    }

    @Override
    protected int getEmptyTextRes() {
        // Text shown in the empty view when this page has nothing to display.
        return R.string.no_entries;
    }
}
