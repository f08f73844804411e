package com.melmeren.getresponse.api.rest.models;

import java.io.Serializable;

/**
 * Number of contacts in one country, from campaigns/statistics/locations.
 */
public class Location implements Serializable {

    private static final long serialVersionUID = -1371390773339005398L;

    private String countryCode;

    private Integer amount;

    /**
     * Never null: a missing code is "", which the country list shows as unknown.
     */
    public String getCountryCode() {
        return countryCode == null ? "" : countryCode;
    }

    public Integer getAmount() {
        return amount == null ? 0 : amount;
    }
}
