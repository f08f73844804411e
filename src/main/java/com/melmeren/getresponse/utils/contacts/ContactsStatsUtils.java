/*
 * Resolves the reporting period for contact statistics from a period type, and reads and writes
 * the user's custom date range, which settings keep as epoch milliseconds. A CUSTOM type uses the
 * stored range only when both stored values are nonzero. Otherwise all three getters fall back to
 * LAST_30_DAYS, and the preset periods use the oldest campaign's creation time as their lower
 * bound. The settings and campaign manager fields must be filled before any call, and
 * ContactsStatsUtils_ fills them on construction.
 */
package com.melmeren.getresponse.utils.contacts;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.melmeren.getresponse.api.rest.models.DateOperator;
import com.melmeren.getresponse.api.rest.models.DateTimeOperator;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.models.DateOperatorType;
import com.melmeren.getresponse.utils.DatePeriodUtils;
import com.melmeren.getresponse.utils.api.StatisticsUtils;
import com.melmeren.getresponse.views.stats.CustomDatesView;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class ContactsStatsUtils {
    Settings_ settings;

    CampaignsManager campaignManager;

    public DateOperator getDateOperator(DateOperatorType dateOperatorType) {
        if (DateOperatorType.CUSTOM.equals(dateOperatorType)) {
            // The stored millis are turned into dates in the default time zone, which matches how
            // updateCustomDatesStorage wrote them as the start of each day.
            if (isCustomDateChangedByUser())
                return new DateOperator(new DateTime (settings.customDatesFrom().get()).toLocalDate(),
                        new DateTime(settings.customDatesTo().get()).toLocalDate());
            dateOperatorType = DateOperatorType.LAST_30_DAYS;
        }
        return DatePeriodUtils.createDateOperatorForType(dateOperatorType, campaignManager.getOldestCampaignCreatedOn().toLocalDate());
    }

    public DateTimeOperator getDateTimeOperator(DateOperatorType dateOperatorType) {
        if (DateOperatorType.CUSTOM.equals(dateOperatorType)) {
            if (isCustomDateChangedByUser())
                return new DateTimeOperator(getStartDateTime(), getEndDateTime());
            dateOperatorType = DateOperatorType.LAST_30_DAYS;
        }
        return DatePeriodUtils.createOperatorForType(dateOperatorType, campaignManager.getOldestCampaignCreatedOn());
    }

    private LocalDateTime getEndDateTime() {
        // This is an exclusive end at the start of the day after the stored "to" day, so a range
        // ending on day D covers all of D up to the midnight that opens D+1.
        return new DateTime(settings.customDatesTo().get()).withMillisOfDay(0).plusDays(1).toLocalDateTime();
    }

    private boolean isCustomDateChangedByUser() {
        // Zero in either value means no custom range was saved, so callers fall back to a preset
        // period.
        return settings.customDatesFrom().get() != 0L && settings.customDatesTo().get() != 0L;
    }

    public Grouping getGrouping(DateOperatorType dateOperatorType) {
        if (DateOperatorType.CUSTOM.equals(dateOperatorType)) {
            if (isCustomDateChangedByUser())
                return StatisticsUtils.getGroupingByDates(getStartDateTime(), getEndDateTime());
            dateOperatorType = DateOperatorType.LAST_30_DAYS;
        }
        return StatisticsUtils.generateGrouping(dateOperatorType, campaignManager.getOldestCampaignCreatedOn());
    }

    private LocalDateTime getStartDateTime() {
        return new DateTime(settings.customDatesFrom().get()).withMillisOfDay(0).toLocalDateTime();
    }

    public void initializeCustomDatesView(CustomDatesView customDatePickerMain, DateOperatorType dateType, Fragment fragment) {
        initializeCustomDatesView(null, customDatePickerMain, dateType, fragment);
    }

    public void initializeCustomDatesView(View titleCustomDates, CustomDatesView customDatePickerMain, DateOperatorType dateType, Fragment fragment) {
        // The operator is computed even for non-CUSTOM types, so the picker is always set up with
        // the current range and bounded below by the oldest campaign date.
        DateOperator operator = getDateOperator(dateType);
        if (titleCustomDates != null)
            titleCustomDates.setVisibility(dateType.equals(DateOperatorType.CUSTOM) ? View.VISIBLE : View.GONE);
        customDatePickerMain.setVisibility(dateType.equals(DateOperatorType.CUSTOM) ? View.VISIBLE : View.GONE);
        customDatePickerMain.setup(operator.from, operator.to, campaignManager.getOldestCampaignCreatedOn().toLocalDate(), fragment);
    }

    public void updateCustomDatesStorage(LocalDate fromDate, LocalDate toDate) {
        // Both ends are stored as the start of their day in the default time zone, so a later
        // getDateOperator reads them back as the same dates.
        settings.customDatesFrom().put(fromDate.toDateTimeAtStartOfDay().getMillis());
        settings.customDatesTo().put(toDate.toDateTimeAtStartOfDay().getMillis());
    }
}
