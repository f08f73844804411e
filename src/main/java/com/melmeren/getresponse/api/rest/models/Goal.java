/*
 * Serializable holder of a single goal identifier, read and written through plain accessors.
 */
package com.melmeren.getresponse.api.rest.models;

import java.io.Serializable;

public class Goal implements Serializable {

    /**
     * Goal ID.
     */
    private String goalId;

    public String getGoalId() {
        return goalId;
    }

    public void setGoalId(String goalId) {
        this.goalId = goalId;
    }
}
