/*
 * Turns one per-client open statistic into pie-chart items, pairing each client's name with its
 * open count, and shows them against the total message opens. The statistic and the empty-view
 * text resource must be set before init runs, and getEmptyTextRes hands that text to the base
 * class.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import com.melmeren.getresponse.api.rest.models.statistics.Client;
import com.melmeren.getresponse.api.rest.models.statistics.ClientStatistic;
import com.melmeren.getresponse.fragments.base.details.PageStatsFragment;
import com.melmeren.getresponse.views.stats.MultiValuePieChartView;

import java.util.ArrayList;
import java.util.List;

public class NewsletterClientPageStatsFragment extends PageStatsFragment {
    protected ClientStatistic statistic;
    protected int emptyViewText;

    protected void init() {
        List<MultiValuePieChartView.StatItem> stats = new ArrayList<>();
        // A null statistic throws NullPointerException here, so the statistic argument is
        // required.
        for (Client client : statistic.getClients()) {
            stats.add(new MultiValuePieChartView.StatItem(client.getName(), client.getOpenCount().intValue()));
        }
        showStats(statistic.getTotalMessageOpens(), stats);
    }

    @Override
    protected int getEmptyTextRes() {
        return emptyViewText;
    }
}
