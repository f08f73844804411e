/*
 * Holds the daily and monthly sending limits, each starting as an empty Limit with zero usage and
 * amount; AccountLimits.hasLimits reads the monthly one.
 */
package com.melmeren.getresponse.api.rest.models.account;

import java.io.Serializable;

public class SendsLimits implements Serializable {

	private static final long serialVersionUID = -1685992830777590195L;

	private Limit daily = new Limit();
	private Limit monthly = new Limit();

	public Limit getDaily() {
		return daily;
	}

	public void setDaily(Limit daily) {
		this.daily = daily;
	}

	public Limit getMonthly() {
		return monthly;
	}

	public void setMonthly(Limit monthly) {
		this.monthly = monthly;
	}

}
