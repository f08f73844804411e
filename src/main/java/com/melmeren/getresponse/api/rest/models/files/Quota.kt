/*
 * Holds a storage limit and usage pair, parcelled as two longs with limit first, and offers a
 * rounded usage percentage.
 */
package com.melmeren.getresponse.api.rest.models.files

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.roundToInt

data class Quota(
    val limit: Long = 0,
    val usage: Long = 0
): Parcelable {

    class Creator : Parcelable.Creator<Quota> {
        override fun createFromParcel(parcel: Parcel): Quota {
            // Reads limit first, then usage, matching writeToParcel. Swapping the order would
            // exchange the two values.
            return Quota(parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<Quota?> = arrayOfNulls(size)

    }

    /**
     * E.g. usage 250 of limit 1000 gives 25. With limit 0 it gives 0.
     */
    fun percentUsage() = if (limit == 0L) 0 else ((usage/limit.toFloat()) * 100).roundToInt()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(limit)
        parcel.writeLong(usage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Quota> = Quota.Creator()
    }
}
