package com.melmeren.getresponse.api.rest.models.statistics;

import java.io.Serializable;

/**
 * An e-mail client and how many times messages were opened in it.
 */
public class Client implements Serializable {

    private static final long serialVersionUID = 1939806436587404215L;

    private String name;

    private Integer openCount;

    public String getName() {
        return name;
    }

    /**
     * A missing count is 0.
     */
    public Integer getOpenCount() {
        return openCount == null ? 0 : openCount;
    }
}
