/*
 * Holds the signed-in account's contact and address details as read from the API, each returned
 * unchanged by its getter. The class has no setters. The country is a nested CountryCode object
 * whose code getter turns a missing value into "".
 */
package com.melmeren.getresponse.api.rest.models.account;

import java.io.Serializable;

/**
 * Details of the signed-in account.
 */
public class Account implements Serializable {

    private static final long serialVersionUID = 5460419264791707326L;

    private String email;

    private String fullName;

    private String phone;

    private String companyName;

    private String city;

    private String state;

    private String zipCode;

    /**
     * The getter returns this field unchanged, so it may be null; only the inner code has a
     * fallback, so callers check it before reading the code.
     */
    private CountryCode countryCode;

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public CountryCode getCountryCode() {
        return countryCode;
    }

    /**
     * The account's country, e.g. {"countryCodeId": "1", "countryCode": "PL"}.
     */
    public static class CountryCode implements Serializable {

        private static final long serialVersionUID = -2718386386734838613L;

        private String countryCodeId;

        private String countryCode;

        /**
         * Two-letter ISO code; "" when missing.
         */
        public String getCountryCode() {
            // The "" fallback lets callers compare or show the code without a null check.
            return countryCode == null ? "" : countryCode;
        }
    }
}
