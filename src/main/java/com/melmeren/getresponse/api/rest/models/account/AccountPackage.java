package com.melmeren.getresponse.api.rest.models.account;

import java.io.Serializable;

/**
 * The account's plan, as far as the app needs it: whether it includes autofunnels.
 */
public class AccountPackage implements Serializable {

    private static final long serialVersionUID = -8046937316330049512L;

    private Boolean hasAutofunnel;

    /**
     * A missing flag counts as false.
     */
    public boolean hasAutofunnel() {
        return hasAutofunnel != null && hasAutofunnel;
    }
}
