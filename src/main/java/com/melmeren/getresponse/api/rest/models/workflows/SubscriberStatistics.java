/*
 * Serializable pair of workflow subscriber counts, one for in-progress and one for completed,
 * exposed through getters. Either count reads 0 if never set.
 */
package com.melmeren.getresponse.api.rest.models.workflows;

import java.io.Serializable;

public class SubscriberStatistics implements Serializable {

    private static final long serialVersionUID = 6705484512936831885L;

    private int inProgressCount;
    private int completedCount;

    public int getCompletedCount() {
        return completedCount;
    }

    public int getInProgressCount() {
        return inProgressCount;
    }
}
