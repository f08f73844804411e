package com.melmeren.getresponse.api.rest.models.contacts;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.kubatatami.judonetworking.controllers.json.annotation.JsonDefaultEnum;

/**
 * How a contact joined its list (the subscription sources of the statistics). This app adds
 * contacts as IPHONE. toString gives the JSON name, e.g. "landing_page".
 */
public enum Origin {
    @JsonProperty("import")
    IMPORT,
    @JsonProperty("email")
    EMAIL,
    @JsonProperty("www")
    WWW,
    @JsonProperty("panel")
    PANEL,
    @JsonProperty("leads")
    LEADS,
    @JsonProperty("sale")
    SALE,
    @JsonProperty("api")
    API,
    @JsonProperty("forward")
    FORWARD,
    @JsonProperty("survey")
    SURVEY,
    @JsonProperty("iphone")
    IPHONE,
    @JsonProperty("mobile")
    MOBILE,
    @JsonProperty("copy")
    COPY,
    @JsonProperty("landing_page")
    LANDING_PAGE,
    @JsonProperty("webinar")
    WEBINAR,
    /**
     * Any other source reads as UNKNOWN.
     */
    @JsonDefaultEnum
    UNKNOWN;

    @Override
    public String toString() {
        return this == UNKNOWN ? "" : name().toLowerCase(java.util.Locale.ROOT);
    }
}
