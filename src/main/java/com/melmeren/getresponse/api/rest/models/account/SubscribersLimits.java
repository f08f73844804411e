/*
 * Holds the daily and global subscriber limits, each starting as an empty Limit with zero usage
 * and amount; AccountLimits.hasLimits reads the global one.
 */
package com.melmeren.getresponse.api.rest.models.account;

import java.io.Serializable;

public class SubscribersLimits implements Serializable {

	private static final long serialVersionUID = 7744990093903569004L;

	private Limit daily = new Limit();
	private Limit global = new Limit();

	public Limit getDaily() {
		return daily;
	}

	public void setDaily(Limit daily) {
		this.daily = daily;
	}

	public Limit getGlobal() {
		return global;
	}

	public void setGlobal(Limit global) {
		this.global = global;
	}

}
