/*
 * Maps RSS newsletter send settings to UI text: each send frequency and each content filter to a
 * string resource, and a settings object to a localized schedule sentence built from its hour,
 * weekday and month-day fields.
 */
package com.melmeren.getresponse.extensions

import android.content.Context
import androidx.annotation.StringRes
import com.melmeren.getresponse.Config
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.RssNewsletterSendFilter
import com.melmeren.getresponse.api.rest.models.RssNewsletterSendFrequency
import com.melmeren.getresponse.api.rest.models.RssNewsletterSendSettings
import org.joda.time.DateTime

/**
 * DAILY, WEEKLY and MONTHLY share the digest string; the concrete schedule comes from sendAtText.
 */
val RssNewsletterSendFrequency.translation: Int
    @StringRes get() = when(this){
        RssNewsletterSendFrequency.ASAP -> R.string.everytime_new_article_is_posted
        RssNewsletterSendFrequency.DAILY -> R.string.send_regular_digest
        RssNewsletterSendFrequency.WEEKLY -> R.string.send_regular_digest
        RssNewsletterSendFrequency.MONTHLY -> R.string.send_regular_digest
    }

/**
 * Returns null for ASAP, which has no schedule; for example, a sendAtHour of "9" becomes today at
 * 9:00, formatted with the 24-hour pattern, while a non-numeric hour leaves time null.
 */
fun RssNewsletterSendSettings.sendAtText(context: Context): String?{
    val hour = sendAtHour.toIntOrNull()
    val time = hour?.let {
        DateTime.now().withMinuteOfHour(0).withHourOfDay(hour).toString(Config.TIME_FORMAT_24)
    }

    return when(frequency){
        RssNewsletterSendFrequency.ASAP -> null
        RssNewsletterSendFrequency.DAILY -> context.getString(R.string.daily_at_, time)
        RssNewsletterSendFrequency.WEEKLY -> context.getString(R.string.weekly_at_, sendAtWeekDay?.dayNameLong, time)
        RssNewsletterSendFrequency.MONTHLY -> {
            // A month day of "31" is shown as the last day of the month, not as a numbered day.
            when(sendAtMonthDay){
                "31" -> context.getString(R.string.last_day_of_month_, time)
                else -> context.getString(R.string.monthly_at_, sendAtMonthDay, time)
            }
        }
    }
}

val RssNewsletterSendFilter.translation: Int
    @StringRes get() = when(this){
        RssNewsletterSendFilter.RECENT -> R.string.rss_newsletter_recent
        RssNewsletterSendFilter.ENGAGED -> R.string.rss_newsletter_engaged
        RssNewsletterSendFilter.SHARED -> R.string.rss_newsletter_shared
        RssNewsletterSendFilter.COMMENTED -> R.string.rss_newsletter_commented
    }
