/*
 * Holds the sending rules for an RSS newsletter and carries them between Android components. These
 * rules are the schedule, article filter, article limit and five sets of campaign, segment and
 * suppression identifiers. writeToParcel flattens the fields into a Parcel in a fixed order, and
 * Creator.createFromParcel reads them back in that same order to rebuild an equal instance.
 * CREATOR is where the Parcelable machinery finds that creator, and Serializable also allows Java
 * serialization.
 */
package com.melmeren.getresponse.api.rest.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class RssNewsletterSendSettings(
    val frequency: RssNewsletterSendFrequency = RssNewsletterSendFrequency.ASAP,
    val filter: RssNewsletterSendFilter = RssNewsletterSendFilter.RECENT,
    val sendAtHour: String = "",
    val sendAtWeekDay: DayOfWeek? = null,
    val sendAtMonthDay: String? = null,
    val maxArticles: Int = 0,
    val selectedCampaigns: Set<String> = emptySet(),
    val selectedSegments: Set<String> = emptySet(),
    val selectedSuppressions: Set<String> = emptySet(),
    val excludedCampaigns: Set<String> = emptySet(),
    val excludedSegments: Set<String> = emptySet()
) : Serializable, Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enums are written by name and read back with valueOf, so renaming or removing a constant
        // makes parcels carrying the old name throw IllegalArgumentException on read.
        dest.writeString(frequency.name)
        dest.writeString(filter.name)
        dest.writeString(sendAtHour)
        // The optional week day is preceded by a presence flag
        if (sendAtWeekDay != null) {
            dest.writeInt(1)
            dest.writeString(sendAtWeekDay.name)
        } else {
            dest.writeInt(0)
        }
        // writeString accepts null, so a missing month day round-trips as null without a separate
        // flag.
        dest.writeString(sendAtMonthDay)
        dest.writeInt(maxArticles)
        // Each set is written as its size followed by its elements, e.g. selectedCampaigns
        // {"a","b"} becomes 2, "a", "b". createFromParcel reads fields in exactly this order, so
        // any change here must be mirrored there or every later field is misread.
        dest.writeInt(selectedCampaigns.size)
        for (str in selectedCampaigns) dest.writeString(str)
        dest.writeInt(selectedSegments.size)
        for (str in selectedSegments) dest.writeString(str)
        dest.writeInt(selectedSuppressions.size)
        for (str in selectedSuppressions) dest.writeString(str)
        dest.writeInt(excludedCampaigns.size)
        for (str in excludedCampaigns) dest.writeString(str)
        dest.writeInt(excludedSegments.size)
        for (str in excludedSegments) dest.writeString(str)
    }

    class Creator : Parcelable.Creator<RssNewsletterSendSettings> {
        override fun createFromParcel(source: Parcel): RssNewsletterSendSettings {
            val frequency = RssNewsletterSendFrequency.valueOf(source.readString()!!)
            val filter = RssNewsletterSendFilter.valueOf(source.readString()!!)
            val sendAtHour = source.readString()!!
            // A nonzero flag means a week-day name follows; with 0 no string is read, which keeps
            // the following fields aligned.
            val sendAtWeekDay = if (source.readInt() != 0) {
                DayOfWeek.valueOf(source.readString()!!)
            } else null
            val sendAtMonthDay = source.readString()
            val maxArticles = source.readInt()
            val selectedCampaignsSize = source.readInt()
            // LinkedHashSet keeps elements in the order they were written, and the read size
            // presizes its capacity.
            val selectedCampaigns = LinkedHashSet<String>(selectedCampaignsSize)
            for (i in 0 until selectedCampaignsSize) {
                selectedCampaigns.add(source.readString()!!)
            }
            val selectedSegmentsSize = source.readInt()
            val selectedSegments = LinkedHashSet<String>(selectedSegmentsSize)
            for (i in 0 until selectedSegmentsSize) {
                selectedSegments.add(source.readString()!!)
            }
            val selectedSuppressionsSize = source.readInt()
            val selectedSuppressions = LinkedHashSet<String>(selectedSuppressionsSize)
            for (i in 0 until selectedSuppressionsSize) {
                selectedSuppressions.add(source.readString()!!)
            }
            val excludedCampaignsSize = source.readInt()
            val excludedCampaigns = LinkedHashSet<String>(excludedCampaignsSize)
            for (i in 0 until excludedCampaignsSize) {
                excludedCampaigns.add(source.readString()!!)
            }
            val excludedSegmentsSize = source.readInt()
            val excludedSegments = LinkedHashSet<String>(excludedSegmentsSize)
            for (i in 0 until excludedSegmentsSize) {
                excludedSegments.add(source.readString()!!)
            }
            return RssNewsletterSendSettings(
                frequency, filter, sendAtHour, sendAtWeekDay, sendAtMonthDay, maxArticles,
                selectedCampaigns, selectedSegments, selectedSuppressions, excludedCampaigns, excludedSegments
            )
        }

        /**
         * Supplies the array Parcel fills when reading arrays of this type; every slot starts as
         * null.
         */
        override fun newArray(size: Int): Array<RssNewsletterSendSettings?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RssNewsletterSendSettings> = Creator()
    }
}
