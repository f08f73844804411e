package com.melmeren.getresponse.api.rest.models.score;

import java.io.Serializable;

import org.joda.time.LocalDateTime;

/**
 * One change of a contact's score: the points added or taken (delta), or a set/unset of the
 * score, with an optional comment.
 */
public class ScoreEvent implements Serializable {

    private static final long serialVersionUID = -6402745366858566167L;

    private LocalDateTime createdAt;

    private Integer delta;

    private Action action;

    private String comment;

    public LocalDateTime getCreatedAt() {
        return createdAt;
    }

    /**
     * A missing delta is 0.
     */
    public int getDelta() {
        return delta == null ? 0 : delta;
    }

    public Action getAction() {
        return action;
    }

    public String getComment() {
        return comment;
    }
}
