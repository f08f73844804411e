/*
 * Builds date and date-time range operators for preset periods, measured from the device clock at
 * call time. The third method gives the equal-length window just before a preset. CUSTOM is
 * rejected because its bounds must come from the caller.
 */
package com.melmeren.getresponse.utils;

import com.melmeren.getresponse.api.rest.models.DateOperator;
import com.melmeren.getresponse.api.rest.models.DateTimeOperator;
import com.melmeren.getresponse.models.DateOperatorType;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

@Deprecated
public class DatePeriodUtils {
    /**
     * Ranges are whole dates, and the presets other than TODAY stop at yesterday. If today is the
     * 10th, LAST_7_DAYS spans the 3rd to the 9th. initDate is read only by the default branch.
     */
    public static DateOperator createDateOperatorForType(DateOperatorType type, LocalDate initDate) {
        LocalDate today = LocalDate.now();
        LocalDate yesterday = today.minusDays(1);
        switch (type) {
            case TODAY:
                return new DateOperator(today, today);

            case YESTERDAY:
                return new DateOperator(yesterday, yesterday);

            case LAST_7_DAYS:
                return new DateOperator(today.minusDays(7), yesterday);

            case LAST_30_DAYS:
                return new DateOperator(today.minusDays(30), yesterday);

            case CUSTOM:
                throw new IllegalArgumentException("Custom range must specify date ranges");

            default:
                return new DateOperator(initDate, today);
        }
    }

    /**
     * Midnight is taken with withMillisOfDay(0). Presets end at today's midnight, so only TODAY
     * and the default reach the current moment. On the 10th at 15:00, LAST_7_DAYS runs from the
     * 3rd 00:00 to the 10th 00:00.
     */
    public static DateTimeOperator createOperatorForType(DateOperatorType type, LocalDateTime initDate) {
        LocalDateTime today = LocalDateTime.now();
        LocalDateTime startOfToday = today.withMillisOfDay(0);

        switch (type) {
            case TODAY:
                return new DateTimeOperator(startOfToday, today);

            case YESTERDAY:
                return new DateTimeOperator(startOfToday.minusDays(1), startOfToday);

            case LAST_7_DAYS:
                return new DateTimeOperator(startOfToday.minusDays(7), startOfToday);

            case LAST_30_DAYS:
                return new DateTimeOperator(startOfToday.minusDays(30), startOfToday);

            case CUSTOM:
                throw new IllegalArgumentException("Custom range must specify date ranges");

            default:
                // A null initDate throws NullPointerException here, because this is the only
                // branch that dereferences it.
                return new DateTimeOperator(initDate.withMillisOfDay(0), today);
        }
    }

    /**
     * Moves each preset back by its own length. TODAY becomes yesterday from midnight to the same
     * time of day, and LAST_30_DAYS becomes 60 to 30 days before today's midnight.
     */
    public static DateTimeOperator createPreviousPeriodOperatorForType(DateOperatorType type) {
        LocalDateTime today = LocalDateTime.now();
        LocalDateTime startOfToday = today.withMillisOfDay(0);

        switch (type) {
            case TODAY:
                return new DateTimeOperator(startOfToday.minusDays(1), today.minusDays(1));

            case YESTERDAY:
                return new DateTimeOperator(startOfToday.minusDays(2), startOfToday.minusDays(1));

            case LAST_7_DAYS:
                return new DateTimeOperator(startOfToday.minusDays(14), startOfToday.minusDays(7));

            case LAST_30_DAYS:
                return new DateTimeOperator(startOfToday.minusDays(60), startOfToday.minusDays(30));

            default:
                throw new IllegalArgumentException("There is no previous period");

        }
    }

}
