/*
 * Serializable holder of three permission flags, read from and written to JSON under snake_case
 * keys. The flags are Boolean objects, so each one can also be null when it is unset.
 */
package com.melmeren.getresponse.api.rest.models.push;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/***
 * Uprawnienia apliakcji
 */
public class PushPermission implements Serializable {

    private static final long serialVersionUID = -6484935850666725311L;

    /**
     * A null value means the flag was never set, which is different from false.
     */
    @JsonProperty("send_message_stats")
    private Boolean sendMessageStats;

    @JsonProperty("daily_subscription_stats")
    private Boolean dailySubscriptionStats;

    @JsonProperty("marketing")
    private Boolean marketing;

    public Boolean getSendMessageStats() {
        return sendMessageStats;
    }

    public void setSendMessageStats(Boolean sendMessageStats) {
        this.sendMessageStats = sendMessageStats;
    }

    public Boolean getDailySubscriptionStats() {
        return dailySubscriptionStats;
    }

    public void setDailySubscriptionStats(Boolean dailySubscriptionStats) {
        this.dailySubscriptionStats = dailySubscriptionStats;
    }

    public Boolean getMarketing() {
        return marketing;
    }

    public void setMarketing(Boolean marketing) {
        this.marketing = marketing;
    }
}
