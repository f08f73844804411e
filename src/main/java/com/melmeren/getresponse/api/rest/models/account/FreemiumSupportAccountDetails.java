/*
 * Keeps the start and end of a support period and derives day counts from them with Joda-Time. It
 * then exposes the days used and the total days as a Limit.
 */
package com.melmeren.getresponse.api.rest.models.account;

import java.io.Serializable;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

public class FreemiumSupportAccountDetails implements Serializable {

	private static final long serialVersionUID = 707877957777052827L;

	private LocalDateTime activateDate;
	private LocalDateTime dateToEndSupport;
	/**
	 * Stored as given and never computed from the two dates.
	 */
	private int daysToEndSupport;

	public LocalDateTime getActivateDate() {
		return activateDate;
	}

	public void setActivateDate(LocalDateTime activateDate) {
		this.activateDate = activateDate;
	}

	public LocalDateTime getDateToEndSupport() {
		return dateToEndSupport;
	}

	public void setDateToEndSupport(LocalDateTime dateToEndSupport) {
		this.dateToEndSupport = dateToEndSupport;
	}

	public int getDaysToEndSupport() {
		return daysToEndSupport;
	}

	public void setDaysToEndSupport(int daysToEndSupport) {
		this.daysToEndSupport = daysToEndSupport;
	}

	public int getTotalDaysOfSupport() {
		// Counts whole days only, so an end 30 days and 6 hours after activateDate yields 30.
		return Days.daysBetween(activateDate, dateToEndSupport).getDays();
	}

	public int getSupportDaysUsed() {
		int totalDays = getTotalDaysOfSupport();
		int daysUsed = Days.daysBetween(activateDate, LocalDateTime.now()).getDays();
		// Capped at the total, so for a 30-day period checked 40 days after activation this
		// returns 30.
		return (daysUsed <= totalDays) ? daysUsed : totalDays;
	}

	public Limit getLimit() {
		return new Limit(getSupportDaysUsed(), getTotalDaysOfSupport());
	}

}
