/*
 * Prepares campaign statistics for charts: picking a time grouping for a period, formatting
 * percentages, building time-bucketed maps and turning reason codes into localized labels.
 * generateTimeMap creates a zero-filled bucket per month, day or hour.
 * mergeSubscribeAndUnsubscribeByData adds subscription summaries to those buckets and subtracts
 * removal summaries, reporting any statistics key with no bucket to Crashlytics as a non-fatal
 * exception. The first-day and last-day helpers fill hourly buckets with unique-open counts.
 * getLocalDateTimePattern gives the label pattern for each grouping.
 */
package com.melmeren.getresponse.utils.api;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.api.rest.models.statistics.Statistics;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsRemovals;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSubscriptions;
import com.melmeren.getresponse.models.DateOperatorType;
import com.melmeren.getresponse.utils.data.NumbersUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDateTime;
import org.joda.time.Months;

public class StatisticsUtils {

    /**
     * Any period type not tested here keeps the HOURLY default. ALL_TIME derives its grouping from
     * the span between minimumDate and now.
     */
    public static Grouping generateGrouping(DateOperatorType dateOperatorType, LocalDateTime minimumDate) {
        Grouping grouping = Grouping.HOURLY;
        if (dateOperatorType.equals(DateOperatorType.ALL_TIME)) {
            grouping = getGroupingByDate(minimumDate);
        }
        else if (dateOperatorType.equals(DateOperatorType.LAST_30_DAYS)) {
            grouping = Grouping.DAILY;
        }
        else if (dateOperatorType.equals(DateOperatorType.LAST_7_DAYS)) {
            grouping = Grouping.DAILY;
        }
        else if (dateOperatorType.equals(DateOperatorType.YESTERDAY)) {
            grouping = Grouping.HOURLY;
        }
        return grouping;
    }

    public static String getPercent(float value, float total) {
        return getPercent(value,total, false);
    }

    /**
     * Total zero returns "0"; the division runs first, but its result is discarded. Without the
     * flag, whole values and values over 999 lose their decimals (1/2 gives 50.0, shown as 50),
     * and values under 0.01 give "~0.00" (1/100000 gives 0.001). Everything else, like 1/3 giving
     * 33.33, keeps two decimals. The flag bypasses both shortcut branches, so the two-decimal
     * formatting applies.
     */
    public static String getPercent(float value, float total, boolean percentWithoutDecimals) {
        float percentFloat = value / total * 100;
        String percent = "0";
        if(total == 0) {
            return percent;
        }

        if(!percentWithoutDecimals) {
            if(percentFloat == (int)percentFloat || percentFloat > 999) {
                return NumbersUtils.formatNumberWithoutDecimals(percentFloat);
            }
            else if(percentFloat < 0.01F) {
                return "~0.00";
            }
        }

        return NumbersUtils.formatNumberWithDecimals(percentFloat, 2);
    }

    /**
     * Same rules as getPercent with one decimal: 1/3 gives 33.3, 1/4 gives 25 because 25.0 is
     * whole, and anything under 0.01 gives "~0.0".
     */
    public static String getOneDecimalPercent(float value, float total) {
        float percentFloat = value / total * 100;
        String percent = "0";
        if(total == 0) {
            return percent;
        }

        if(percentFloat == (int)percentFloat || percentFloat > 999) {
            return NumbersUtils.formatNumberWithoutDecimals(percentFloat);
        }
        else if(percentFloat < 0.01F) {
            return "~0.0";
        }
        return NumbersUtils.formatNumberWithDecimals(percentFloat, 1);
    }

    public static Grouping getGroupingByDate(LocalDateTime minimumDate) {
        return getGroupingByDates(minimumDate, LocalDateTime.now());
    }

    /**
     * Thresholds count whole days between the dates. Over 100 gives MONTHLY, so 100 days is still
     * DAILY and 101 is MONTHLY. From 7 to 100 gives DAILY, and under 7 gives HOURLY.
     */
    public static Grouping getGroupingByDates(LocalDateTime dateFrom, LocalDateTime dateTo) {
        Days days = Days.daysBetween(dateFrom, dateTo);

        Grouping compareDateGrouping;
        if(days.getDays() > 100) {
            compareDateGrouping = Grouping.MONTHLY;
        }
        else if(days.getDays() >= 7) {
            compareDateGrouping = Grouping.DAILY;
        }
        else {
            compareDateGrouping = Grouping.HOURLY;
        }
        return compareDateGrouping;
    }

    /**
     * Keys are truncated to midnight, and also to the first of the month for MONTHLY, so incoming
     * statistics must use the same truncation to land in a bucket. The loops include both ends.
     * For example, monthly from Jan 20 to Mar 15 counts 2 months from Jan 1 and yields Jan, Feb
     * and Mar.
     */
    public static Map<LocalDateTime, Integer> generateTimeMap(Grouping grouping, LocalDateTime createdOn, LocalDateTime dateTo, boolean today) {
        Map<LocalDateTime, Integer> hourlyDates = new HashMap<>();
        LocalDateTime start = createdOn.withMillisOfDay(0);
        Integer zeroLong = 0;
        if(Grouping.MONTHLY.equals(grouping)) {
            start = createdOn.withMillisOfDay(0).withDayOfMonth(1);
            Months months = Months.monthsBetween(start, dateTo);
            for (int i = 0; i <= months.getMonths(); i++) {
                hourlyDates.put(start, zeroLong);
                start = start.plusMonths(1);
            }
        }
        else if(Grouping.DAILY.equals(grouping)) {
            // dateTo is also truncated to midnight, so a partial final day still gets its bucket.
            // Mar 3 10:00 to Mar 5 gives 2 days and three keys.
            Days days = Days.daysBetween(start, dateTo.withMillisOfDay(0));
            for (int i = 0; i <= days.getDays(); i++) {
                hourlyDates.put(start, zeroLong);
                start = start.plusDays(1);
            }
        }
        else {
            Hours hourDiff;
            // With today set, the range runs to the midnight after dateTo. Created and ending the
            // same day, that is 24 hours and 25 keys, 00:00 through the next 00:00. Without it,
            // the same dates give one key.
            if(today) {
                hourDiff = Hours.hoursBetween(start, dateTo.withMillisOfDay(0).plusDays(1));
            }
            else {
                hourDiff = Hours.hoursBetween(start, dateTo.withMillisOfDay(0));
            }

            for (int i = 0; i <= hourDiff.getHours(); i++) {
                hourlyDates.put(start, zeroLong);
                start = start.plusHours(1);
            }
        }
        return hourlyDates;
    }

    /**
     * Starts from the zero-filled buckets and ignores the outer string keys, so values from every
     * inner map accumulate in the same buckets. A bucket at 0 with a subscription summary 5 and a
     * removal summary 2 ends at 3, and the result can go negative. Null summary objects leave a
     * bucket unchanged.
     */
    public static Map<LocalDateTime, Integer> mergeSubscribeAndUnsubscribeByData(Map<String, Map<LocalDateTime, StatisticsSubscriptions>> subscribe, Map<String, Map<LocalDateTime, StatisticsRemovals>> unsubscribe, LocalDateTime createdOn, LocalDateTime dateTo, Grouping grouping, boolean today) {
        Map<LocalDateTime, Integer> defaultMap = generateTimeMap(grouping, createdOn, dateTo, today);

        if(subscribe != null) {
            for (Map<LocalDateTime, StatisticsSubscriptions> stats : subscribe.values()) {
                for (LocalDateTime key : stats.keySet()) {
                    StatisticsSubscriptions subscription = stats.get(key);
                    Integer val = defaultMap.get(key);
                    if (val != null) {
                        if (subscription != null) {
                            val += subscription.getSummary();
                        }
                        defaultMap.remove(key);
                        defaultMap.put(key, val);
                    }
                    else {
                        logWrongDateTime(key, defaultMap, true, createdOn, dateTo, grouping, today);
                    }
                }
            }
        }

        if(unsubscribe != null) {
            for (Map<LocalDateTime, StatisticsRemovals> stats : unsubscribe.values()) {
                for (LocalDateTime key : stats.keySet()) {
                    StatisticsRemovals removal = stats.get(key);
                    Integer val = defaultMap.get(key);
                    if (val != null) {
                        if (removal != null) {
                            val -= removal.getSummary();
                        }
                        defaultMap.remove(key);
                        defaultMap.put(key, val);
                    } else {
                        logWrongDateTime(key, defaultMap, false, createdOn, dateTo, grouping, today);
                    }
                }
            }
        }

        return defaultMap;
    }

    /**
     * Builds a diagnostic message with the period arguments, the current time and the smallest and
     * largest bucket keys. It records the message as a non-fatal exception, so the merge carries
     * on past the unmatched key.
     */
    private static void logWrongDateTime(LocalDateTime key, Map<LocalDateTime, Integer> defaultMap, boolean subscribe, LocalDateTime createdOn, LocalDateTime dateTo, Grouping grouping, boolean today) {
        String message = "Unexpected dateTime ";
        if(subscribe) {
            message += "subscription";
        }
        else {
            message+="unsubscription";
        }
        message+= " key: " + key + " in period ->";

        message+="createdOn: "+ createdOn;
        message+="dateTo: "+ dateTo;
        message+="grouping: "+ grouping;
        message+="today: "+ today;
        message+="now: "+ LocalDateTime.now();
        List<LocalDateTime> keys = new ArrayList<>(defaultMap.keySet());
        // Sorting makes the first and last entries the earliest and latest buckets. An empty map
        // skips that part.
        Collections.sort(keys);
        if(keys.size() > 0) {
            message+=" min defaultMap:"+ keys.get(0);
            message+=" max defaultMap:"+ keys.get(keys.size() - 1);
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(message));
    }

    /**
     * Complete a HashMap by missing data into LocalDateTime and 0 as value
     * @param sendStatistics list of SendStatistics
     * @param today start of the hourly range
     * @return HashMap with LocalDateTime and its value in Integer
     */
    public static Map<LocalDateTime,Integer> makeUniqueOpenedStatsForFirstDay(List<SendStatistics> sendStatistics, DateTime today) {
        Map<LocalDateTime, Integer> defaultMap = new HashMap<>();

        // Runs from 0 to 24 inclusive, giving 25 hourly keys, so both the starting hour and the
        // same hour one day later are present.
        for (int i = 0; i <= 24; i++) {
            defaultMap.put(today.plusHours(i).withMinuteOfHour(0).withSecondOfMinute(0).toLocalDateTime(),0);
        }

        // Reported intervals overwrite the zero buckets. An interval outside the range is added as
        // a new key, and a repeated interval keeps the last value.
        for (SendStatistics statistic: sendStatistics) {
            defaultMap.put(statistic.getTimeInterval(), statistic.getUniqueOpened());
        }

        return defaultMap;
    }

    /**
     * Builds exactly the same 25 hourly buckets and overwrite rules as
     * makeUniqueOpenedStatsForFirstDay.
     */
    public static Map<LocalDateTime,Integer> makeUniqueOpenedStatsForLastDay(List<SendStatistics> sendStatistics, DateTime today) {
        Map<LocalDateTime, Integer> defaultMap = new HashMap<>();

        for (int i = 0; i <= 24; i++) {
            defaultMap.put(today.plusHours(i).withMinuteOfHour(0).withSecondOfMinute(0).toLocalDateTime(),0);
        }

        for (SendStatistics statistic: sendStatistics) {
            defaultMap.put(statistic.getTimeInterval(), statistic.getUniqueOpened());
        }

        return defaultMap;
    }

    /**
     * A null map returns 0. Otherwise the summaries of every inner map are added into one int, and
     * the Statistics bound lets the same sum serve both subscriptions and removals.
     */
    public static <T extends Statistics> int countSubscription(Map<String, Map<LocalDateTime, T>> subscriptionStatsMap) {
        int subscribe = 0;
        if(subscriptionStatsMap == null) {
            return subscribe;
        }

        for (String key: subscriptionStatsMap.keySet()) {
            Map<LocalDateTime, T> subscriptions = subscriptionStatsMap.get(key);

            for (Statistics stat: subscriptions.values()) {
                subscribe += stat.getSummary();
            }
        }
        return subscribe;
    }

    /**
     * Each pattern matches its grouping: month and year for MONTHLY, day and month for DAILY, and
     * weekday with time for HOURLY and any other value.
     */
    public static String getLocalDateTimePattern(Grouping grouping) {
        if (grouping.equals(Grouping.MONTHLY)) {
            return "MMM YYYY";
        }
        else if (grouping.equals(Grouping.DAILY)) {
            return "dd MMM";
        }
        else {
            return "E HH:mm";
        }
    }

    /**
     * Selects which reason table getStringIdResourceByName consults.
     */
    public enum  FieldType {
        SUBSCRIBE,
        UNSUBSCRIBE
    }

    /**
     * The reason is trimmed before lookup, and an unknown code comes back trimmed but
     * untranslated. "api" exists in both tables but maps to a different string resource for each
     * field type.
     */
    public static String getStringIdResourceByName(String reason, FieldType fieldType, Context context) {
        if(fieldType.equals(FieldType.SUBSCRIBE)) {
            return getStringIdSubscribeByName(reason.trim(),context);
        }
        else {
            return getStringIdUnsubscribeByName(reason.trim(),context);
        }
    }

    private static String getStringIdUnsubscribeByName(String reason, Context context) {
        String result;
        switch (reason) {
            case "other":
                result = context.getString(R.string.r_other);
                break;
            case "support":
                result = context.getString(R.string.r_support);
                break;
            case "user":
                result = context.getString(R.string.r_user);
                break;
            case "api":
                result = context.getString(R.string.r_api);
                break;
            case "automation":
                result = context.getString(R.string.r_automation);
                break;
            case "bounce":
                result = context.getString(R.string.r_bounce);
                break;
            case "blacklisted":
                result = context.getString(R.string.r_blacklisted);
                break;
            case "complaint":
                result = context.getString(R.string.r_complaint);
                break;
            case "unsubscribe":
                result = context.getString(R.string.r_unsubscribe);
                break;
            default:
                result = reason;
        }
        return result;
    }

    private static String getStringIdSubscribeByName(String reason, Context context) {
        String result;
        switch (reason) {
            case "www":
                result = context.getString(R.string.m_www);
                break;
            case "survey":
                result = context.getString(R.string.m_survey);
                break;
            case "panel":
                result = context.getString(R.string.m_panel);
                break;
            case "mobile":
                result = context.getString(R.string.m_mobile);
                break;
            case "forward":
                result = context.getString(R.string.m_forward);
                break;
            case "copy":
                result = context.getString(R.string.m_copy);
                break;
            case "api":
                result = context.getString(R.string.m_api);
                break;
            case "leads":
                result = context.getString(R.string.m_leads);
                break;
            case "import":
                result = context.getString(R.string.m_import);
                break;
            case "email":
                result = context.getString(R.string.m_email);
                break;
            case "sale":
                result = context.getString(R.string.m_sale);
                break;
            case "landing_page":
                result = context.getString(R.string.m_landing_page);
                break;
            case "iphone":
                result = context.getString(R.string.m_iphone);
                break;
            case "webinar" :
                result = context.getString(R.string.webinar);
                break;
            default:
                result = reason;
        }
        return result;
    }


}
