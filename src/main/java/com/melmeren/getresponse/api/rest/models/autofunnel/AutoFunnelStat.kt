/*
 * A name and value pair for an autofunnel statistic that can travel in an Android Parcel or
 * through Java serialization. writeToParcel writes name and then value, and CREATOR reads them
 * back in that order to rebuild the object.
 */
package com.melmeren.getresponse.api.rest.models.autofunnel

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class AutoFunnelStat(
    val name: String = "",
    val value: String = ""
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<AutoFunnelStat> {
        /**
         * The reads must follow the write order, name before value, or the two fields come back
         * swapped.
         */
        override fun createFromParcel(parcel: Parcel): AutoFunnelStat {
            return AutoFunnelStat(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AutoFunnelStat?> {
            return arrayOfNulls(size)
        }
    }
}
