/*
 * Groups the subscriber and sending limits of an account, each created empty so the getters return
 * non-null holders until a setter replaces them.
 */
package com.melmeren.getresponse.api.rest.models.account;

import java.io.Serializable;

public class AccountLimits implements Serializable {

	private static final long serialVersionUID = -4901435716180154366L;

	private SubscribersLimits subscription = new SubscribersLimits();
	private SendsLimits sending = new SendsLimits();

	public SubscribersLimits getSubscription() {
		return subscription;
	}

	public void setSubscription(SubscribersLimits subscription) {
		this.subscription = subscription;
	}

	public SendsLimits getSending() {
		return sending;
	}

	public void setSending(SendsLimits sending) {
		this.sending = sending;
	}

    /**
     * True only when the monthly sending limit and the global subscriber limit are both non-null;
     * the daily limits are not checked.
     */
    public boolean hasLimits() {
		return sending.getMonthly() != null && subscription.getGlobal() != null;
	}

}
