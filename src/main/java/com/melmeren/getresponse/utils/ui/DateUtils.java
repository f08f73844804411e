/*
 * Builds localized date phrases by printing a LocalDateTime with Config's long date format and the
 * time formatter from the DateTimeUtils_ singleton, then inserting both into a string resource.
 * The send-at form prints "-" for a null date, and the scheduled, start and end wrappers are built
 * on it. The at, created and finished forms print the date directly.
 */
package com.melmeren.getresponse.utils.ui;

import android.content.Context;

import com.melmeren.getresponse.Config;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;

import org.joda.time.LocalDateTime;

public class DateUtils {
    public static String getAtDateString(Context context, LocalDateTime localDateTime) {
        // The time formatter is fetched from the singleton on every call.
        return context.getString(R.string.at, Config.LONG_DATE_FORMAT.print(localDateTime), DateTimeUtils_.getInstance_(context).getTimeFormatter().print(localDateTime));
    }

    public static String getCreatedOnString(Context context, LocalDateTime localDateTime) {
        return context.getString(R.string.created_at_time, Config.LONG_DATE_FORMAT.print(localDateTime), DateTimeUtils_.getInstance_(context).getTimeFormatter().print(localDateTime));
    }

    public static String getFinishedOnString(Context context, LocalDateTime localDateTime) {
        return context.getString(R.string.finished_at_time, Config.LONG_DATE_FORMAT.print(localDateTime), DateTimeUtils_.getInstance_(context).getTimeFormatter().print(localDateTime));
    }

    public static String getSendAtDateString(Context context, LocalDateTime localDateTime) {
        // Date and time are null-checked separately, so a null date yields "-" for both.
        return context.getString(R.string.send_at_time, localDateTime != null ? Config.LONG_DATE_FORMAT.print(localDateTime) : "-", localDateTime != null ? DateTimeUtils_.getInstance_(context).getTimeFormatter().print(localDateTime) : "-");
    }

    public static String getSendAtDateToContactsString(Context context, LocalDateTime localDateTime, Integer contactCount) {
        // A null count also prints as "-", independently of the date.
        String count = contactCount != null ? contactCount.toString() : "-";
        return context.getString(R.string.send_at_time_to_contacts,
                localDateTime != null ? Config.LONG_DATE_FORMAT.print(localDateTime) : "-",
                localDateTime != null ? DateTimeUtils_.getInstance_(context).getTimeFormatter().print(localDateTime) : "-", count);
    }

    public static String getScheduledOnString(Context context, LocalDateTime localDateTime) {
        return context.getString(R.string.scheduled_for_, getSendAtDateString(context, localDateTime));
    }

    public static String getStartsAtString(Context context, boolean before, LocalDateTime localDateTime) {
        // before selects the future phrase (starts at) or the past one (started at).
        return context.getString(before ? R.string.starts_at_ : R.string.started_at_, getSendAtDateString(context, localDateTime));
    }

    public static String getEndAtString(Context context, LocalDateTime localDateTime) {
        // A null end date means no end; it is handled before delegation, so the "-" fallback is
        // never used here.
        if(localDateTime == null) {
            return context.getString(R.string.ends_never);
        }

        return context.getString(R.string.end_, getSendAtDateString(context, localDateTime));
    }

    public static String getStartAtString(Context context, LocalDateTime localDateTime) {
        return context.getString(R.string.start_, getSendAtDateString(context, localDateTime));
    }
}
