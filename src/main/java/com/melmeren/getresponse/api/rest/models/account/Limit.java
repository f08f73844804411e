/*
 * Pairs a usage count with an amount and turns them into a ratio capped at 1 for threshold checks.
 */
package com.melmeren.getresponse.api.rest.models.account;

import java.io.Serializable;

public class Limit implements Serializable {

	private static final long serialVersionUID = -3817627832478143805L;

	private int amount;
	private int usage = 0;

	public Limit() {

	}

	public Limit(int usage, int amount) {
		this.usage = usage;
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

	public float getUsageRatio() {
		// Uses float division, so a usage of 30 against 40 gives 0.75, while 50 against 40 is
		// capped to 1.
		return Math.min((float) usage / amount, 1);
	}

	public boolean isOverRatio(float ratio) {
		return getUsageRatio() >= ratio;
	}

	/**
	 * With the default amount and usage of zero the ratio is NaN, so this returns false. A
	 * positive usage against a zero amount gives 1 and returns true.
	 */
	public boolean limitReached() {
		return isOverRatio(1);
	}

}
