/*
 * Formats numbers for display: signed deltas tinted by sign on views or RemoteViews, compact
 * k/m/b/t abbreviations, locale-aware digits, and rounding up to a leading digit.
 */
package com.melmeren.getresponse.utils.data;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmeren.getresponse.R;

import java.util.Locale;

public class NumbersUtils {
    private static char[] SUFFIXES = {'k', 'm', 'b', 't'};

    private NumbersUtils() {

    }

    /**
     * Positive values are green with a leading plus, negative values dark gray, and zero blue, and
     * the RemoteViews overload does the same for widgets.
     */
    public static void getPlusMinusFromInt(int value, TextView targetView, Context context) {
        if (value > 0)
            targetView.setTextColor(ContextCompat.getColor(context, R.color.green));
        else if (value < 0) {
            targetView.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
        } else {
            targetView.setTextColor(ContextCompat.getColor(context, R.color.blue));
        }
        targetView.setText(formatNumberWithPlus(value));
    }

    public static void getPlusMinusFromInt(int value, RemoteViews rv, int viewId, Context context) {
        if (value > 0)
            rv.setTextColor(viewId, ContextCompat.getColor(context, R.color.green));
        else if (value < 0) {
            rv.setTextColor(viewId, ContextCompat.getColor(context, R.color.dark_gray));
        } else {
            rv.setTextColor(viewId, ContextCompat.getColor(context, R.color.blue));
        }
        rv.setTextViewText(viewId, formatNumberWithPlus(value));
    }

    public static String numberFormatter(double number) {
        StringBuilder result = new StringBuilder();
        // Below 1000, a non-whole value is written as its truncated integer part followed by ",5",
        // so 2.5 gives "2,5", while whole values print as plain integers.
        if((Math.abs(number) < 1000.0) && Math.round(Math.abs(number)) != Math.abs(number)) {
            result.append((int)number).append(",5");
        } else if (Math.abs(number) < 1000.0) {
            result.append((int)number);
        } else {
            result.append(coolFormat(number, 0));
        }
        return result.toString();
    }

    private static String coolFormat(double n, int iteration) {
        // Divides by 1000 and keeps one truncated decimal. For example, 25000 gives 25.0, which
        // prints without decimals as "25k". 1500000 gives 1500.0, which is at least 1000, so the
        // call repeats with the next suffix and yields "1.5m".
        double d = ((long) n / 100) / 10.0;
        boolean isRound = (d * 10) %10 == 0;//true if the decimal part is equal to 0 (then it's trimmed anyway)
        return (Math.abs(d) < 1000? //this determines the class, i.e. 'k', 'm' etc
                ((d > 99.9 || isRound || (!isRound && d > 9.99) //this decides whether to trim the decimals
                        ? (int) d * 10 / 10 : d + "" // (int) d * 10 / 10 drops the decimal
                ) ).toString() + SUFFIXES[iteration]
                : coolFormat(d, iteration+1));

    }

    public static int roundMax(double n) {
        int degree = 0; //how many decimal places to cut the number by
        // Divides by ten while the value is above 10, counting the powers of ten, then rounds the
        // remaining value up. For example, 47 becomes 4.7, then 5, then 50, and 120 becomes 200.
        while (n > 10) {
            n = n/10;
            degree++;
        }
        n = (int)Math.ceil(n);
        n = (int) n * (int)Math.pow(10 , degree);
        return (int)n;
    }

    public static String formatNumberWithoutDecimals(float value) {
        int intValue = (int) value;
        return formatNumber(intValue);
    }

    public static String formatNumberWithDecimals(float value, int numberOfDecimals) {
        return String.format(Locale.getDefault(), "%."+numberOfDecimals+"f", value);
    }

    public static String formatNumber(int value) {
        return String.format(Locale.getDefault(), "%1$d", value);
    }

    public static String formatNumberWithPlus(int value) {
        // Only positive values gain a plus, because negatives already carry the minus from %d and
        // zero has no sign.
        String plus = value > 0 ? "+" : "";
        return String.format(Locale.getDefault(), "%1$s%2$d", plus, value);
    }
}
