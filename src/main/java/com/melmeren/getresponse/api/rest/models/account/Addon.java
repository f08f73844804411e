package com.melmeren.getresponse.api.rest.models.account;

import java.io.Serializable;

/**
 * A paid add-on of the account's plan.
 */
public class Addon implements Serializable {

    private static final long serialVersionUID = -5000148418914937005L;

    private String name;

    private Double price;

    private Boolean isActive;

    public String getName() {
        return name;
    }

    /**
     * A missing price counts as 0.
     */
    public Double getPrice() {
        return price == null ? 0d : price;
    }

    public boolean isActive() {
        return isActive != null && isActive;
    }
}
