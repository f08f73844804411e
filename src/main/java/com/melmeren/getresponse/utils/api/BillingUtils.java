/*
 * Treats an account as free when its billing price is missing or exactly 0.0.
 */
package com.melmeren.getresponse.utils.api;

import com.melmeren.getresponse.api.rest.models.account.Billing;

public class BillingUtils {

    private BillingUtils() {}

    public static boolean isFreeAccount(Billing billing) {
        return billing.getPrice() == null || billing.getPrice().equals(0.0d);
    }
}
