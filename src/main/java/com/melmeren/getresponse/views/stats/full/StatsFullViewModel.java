/*
 * Serializable holder for a send count plus unique and total delivery statistics. The two-argument
 * constructor stores an EmptyDeliveryStats sentinel as the total, and shouldShowUniqueStats checks
 * for that sentinel. The factories build both stats from SendStatistics and share the delivered
 * count between them.
 */
package com.melmeren.getresponse.views.stats.full;

import com.melmeren.getresponse.api.rest.models.SendStatistics;

import java.io.Serializable;
import java.util.List;

public class StatsFullViewModel implements Serializable {

    public final int send;
    public final DeliveryStats unique;
    public final DeliveryStats total;

    public StatsFullViewModel(int send, DeliveryStats stats) {
        this.send = send;
        // The sentinel total makes shouldShowUniqueStats return false for this constructor.
        unique = stats;
        total = new EmptyDeliveryStats();
    }

    public StatsFullViewModel(int send, DeliveryStats unique, DeliveryStats total) {
        this.send = send;
        this.total = total;
        this.unique = unique;
    }

    public boolean shouldShowUniqueStats() {
        // Tests the sentinel's type, not its values, so a real DeliveryStats of all zeros still
        // counts as shown.
        return !(total instanceof EmptyDeliveryStats);
    }

    public static StatsFullViewModel fromSendStatistics(SendStatistics stats) {
        return new StatsFullViewModel(stats.getSent(),
                new DeliveryStats(stats.getDelivered(), stats.getUniqueOpened(), stats.getUniqueClicked()),
                new DeliveryStats(stats.getDelivered(), stats.getTotalOpened(), stats.getTotalClicked()));
    }

    public static StatsFullViewModel fromFirstElementOfSendStatisticsList(List<SendStatistics> statisticsList) {
        // An empty list falls back to a new SendStatistics, extra elements are ignored, and a null
        // list throws.
        return fromSendStatistics(statisticsList.isEmpty() ? new SendStatistics() : statisticsList.get(0));
    }

    private static class EmptyDeliveryStats extends DeliveryStats {
        EmptyDeliveryStats() {
            super(0, 0, 0);
        }
    }

    public static class DeliveryStats implements Serializable {

        public final int delivered;
        public final int opened;
        public final int clicked;
        public final boolean display;

        public DeliveryStats(int delivered, int opened, int clicked) {
            this.delivered = delivered;
            this.opened = opened;
            this.clicked = clicked;
            // Every instance built here has display set to true, the sentinel included.
            this.display = true;
        }
    }

}
