/*
 * Holds the statistics for one autofunnel. Any JSON property without a declared field is caught by
 * the Jackson any-setter and stored in statsFields. The stats list then pairs each key in
 * applicableStatistics with its stored string value. The parcel layout is: the key list, then the
 * five nullable fields, each preceded by a presence flag, then the map. writeToParcel and
 * createFromParcel must keep exactly the same order.
 */
package com.melmeren.getresponse.api.rest.models.autofunnel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonAnySetter
import java.io.Serializable

data class AutofunnelStats(
        val applicableStatistics: ArrayList<String> = ArrayList(),
        val roi: Float? = null,
        val revenue: Revenue? = null,
        val listGrowth: Int? = null,
        val attendees: Int? = null,
        val registrants: Int? = null,
        private val statsFields: HashMap<String, String> = HashMap()
) : Parcelable, Serializable {

    /**
     * Built on first access and cached, so any setOtherField calls made after that are not
     * reflected. Keys that have no stored value are dropped. For example, keys ["roi","clicks"]
     * with statsFields {"clicks":"12"} yield only AutoFunnelStat("clicks","12").
     */
    val stats: List<AutoFunnelStat> by lazy {
        applicableStatistics.mapNotNull { key
            -> statsFields[key]?.let { value -> AutoFunnelStat(key, value) }
        }
    }

    @JsonAnySetter
    fun setOtherField(name: String, value: String?) {
        // A null JSON value stores nothing, so that key produces no stat.
        if (value != null) statsFields[name] = value
    }

    companion object CREATOR : Parcelable.Creator<AutofunnelStats> {
        override fun createFromParcel(source: Parcel): AutofunnelStats {
            val applicableStatisticsSize = source.readInt()
            val applicableStatistics = ArrayList<String>(applicableStatisticsSize)
            repeat(applicableStatisticsSize) {
                applicableStatistics.add(source.readString())
            }
            // A flag of 0 means the field was null and no value follows. A nonzero flag means the
            // value is read next.
            val roi = if (source.readInt() != 0) source.readFloat() else null
            val revenue = if (source.readInt() != 0) Revenue.CREATOR.createFromParcel(source) else null
            val listGrowth = if (source.readInt() != 0) source.readInt() else null
            val attendees = if (source.readInt() != 0) source.readInt() else null
            val registrants = if (source.readInt() != 0) source.readInt() else null
            val statsFieldsSize = source.readInt()
            val statsFields = HashMap<String, String>(statsFieldsSize)
            repeat(statsFieldsSize) {
                // The key is read before the value, which mirrors the write order in
                // writeToParcel.
                statsFields[source.readString()] = source.readString()
            }
            return AutofunnelStats(applicableStatistics, roi, revenue, listGrowth, attendees, registrants, statsFields)
        }

        override fun newArray(size: Int): Array<AutofunnelStats?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(applicableStatistics.size)
        applicableStatistics.forEach { dest.writeString(it) }
        // Each nullable field is written as a flag of 1 followed by its value, or as a single 0
        // when it is null.
        if (roi != null) {
            dest.writeInt(1)
            dest.writeFloat(roi)
        } else dest.writeInt(0)
        if (revenue != null) {
            dest.writeInt(1)
            // Revenue is written inline at this position, so createFromParcel reads it back with
            // Revenue.CREATOR at the same point.
            revenue.writeToParcel(dest, 0)
        } else dest.writeInt(0)
        if (listGrowth != null) {
            dest.writeInt(1)
            dest.writeInt(listGrowth)
        } else dest.writeInt(0)
        if (attendees != null) {
            dest.writeInt(1)
            dest.writeInt(attendees)
        } else dest.writeInt(0)
        if (registrants != null) {
            dest.writeInt(1)
            dest.writeInt(registrants)
        } else dest.writeInt(0)
        dest.writeInt(statsFields.size)
        statsFields.forEach { entry ->
            dest.writeString(entry.key)
            dest.writeString(entry.value)
        }
    }
}
