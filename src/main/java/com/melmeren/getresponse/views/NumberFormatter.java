/*
 * Formats ints as plain text, and numbers as percentages in the default locale. Each percent call
 * builds a fresh format with the chosen maximum number of fraction digits.
 */
package com.melmeren.getresponse.views;

import java.text.NumberFormat;

public class NumberFormatter {
    public String integer(int number) {
        return String.valueOf(number);
    }

    public String percent(int number) {
        // The percent format multiplies by 100, so 1 becomes "100%" and 0 becomes "0%" in an
        // English locale.
        return getPercentWithFractionDigits(0).format(number);
    }

    private NumberFormat getPercentWithFractionDigits(int fractionDigits) {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMaximumFractionDigits(fractionDigits);
        return format;
    }

    /**
     * For example, 0.1234 with 1 fraction digit gives "12.3%" in an English locale.
     */
    public String percent(double number, int fractionDigits) {
        return getPercentWithFractionDigits(fractionDigits).format(number);
    }
}
