/*
 * Checks DatePeriodUtils for the YESTERDAY, LAST_7_DAYS and LAST_30_DAYS types: the
 * previous-period operator ends at the current one's from and spans the same number of whole days.
 * The CUSTOM type must throw IllegalArgumentException.
 */
package com.melmeren.getresponse.utils;

import com.melmeren.getresponse.api.rest.models.DateTimeOperator;
import com.melmeren.getresponse.models.DateOperatorType;

import android.app.Application;

import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The statistics screens compare each period with the one just before it, of the same length. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePeriodUtilsTest {

    @Test
    public void previousPeriodIsAsLongAndEndsWhereTheCurrentOneStarts() {
        for (DateOperatorType type : new DateOperatorType[]{DateOperatorType.YESTERDAY,
                DateOperatorType.LAST_7_DAYS, DateOperatorType.LAST_30_DAYS}) {
            // Every preset type is built with null as the second argument.
            DateTimeOperator current = DatePeriodUtils.createOperatorForType(type, null);
            DateTimeOperator previous = DatePeriodUtils.createPreviousPeriodOperatorForType(type);
            // The type's name labels each failure, so the message tells which of the three broke.
            assertEquals(type.name(), current.from, previous.to);
            assertEquals(type.name(), days(current), days(previous));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void customPeriodHasNoComputedRange() {
        DatePeriodUtils.createOperatorForType(DateOperatorType.CUSTOM, null);
    }

    private static int days(DateTimeOperator operator) {
        // Counts whole days from from to to, dropping partial days. For example, midnight on the
        // 1st to midnight on the 8th gives 7.
        return new Period(operator.from, operator.to, PeriodType.days()).getDays();
    }
}
