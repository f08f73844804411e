/*
 * Holds the account's billing details as read from the API: the plan, how it is paid, prices and
 * balance in currencyCode, list size, renewal date and add-ons. Each getter returns its field
 * unchanged, so the boxed amounts may be null, unlike Addon.getPrice, which falls back to 0.
 * PaymentMethod maps the API's snake_case names to enum constants.
 */
package com.melmeren.getresponse.api.rest.models.account;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Billing details of the account. Amounts are in currencyCode (ISO 4217). listSize and
 * renewalDate are shown as the API sends them.
 */
public class Billing implements Serializable {

    private static final long serialVersionUID = 3324880436437066719L;

    private String paymentPlan;

    private PaymentMethod paymentMethod;

    private Double price;

    private String currencyCode;

    private Double subscriptionPrice;

    private Double accountBalance;

    private String listSize;

    private String renewalDate;

    /**
     * Returned as held, so it may be null when missing; each Addon supplies its own defaults for
     * price and the active flag.
     */
    private List<Addon> addons;

    public String getPaymentPlan() {
        return paymentPlan;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public Double getPrice() {
        return price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Double getSubscriptionPrice() {
        return subscriptionPrice;
    }

    public Double getAccountBalance() {
        return accountBalance;
    }

    public String getListSize() {
        return listSize;
    }

    public String getRenewalDate() {
        return renewalDate;
    }

    public List<Addon> getAddons() {
        return addons;
    }

    /**
     * How the account pays. Any other method reads as null.
     */
    public enum PaymentMethod {
        @JsonProperty("credit_card")
        CREDIT_CARD,
        @JsonProperty("platnosci_pl")
        PLATNOSCI_PL,
        @JsonProperty("outside_system")
        OUTSIDE_SYSTEM,
        @JsonProperty("direct_debit")
        DIRECT_DEBIT,
        @JsonProperty("paypal")
        PAYPAL,
        @JsonProperty("inside_system")
        INSIDE_SYSTEM
    }
}
