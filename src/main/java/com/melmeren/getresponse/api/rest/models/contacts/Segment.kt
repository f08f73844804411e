/*
 * Holds an id, a name and a creation time, and flattens them into a Parcel as two strings followed
 * by a serialized LocalDateTime, which the Parcel constructor reads back in the same order.
 */
package com.melmeren.getresponse.api.rest.models.contacts

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import org.joda.time.LocalDateTime

data class Segment(val searchContactId: String = "", val name: String = "", val createdOn: LocalDateTime = LocalDateTime.now()) : Parcelable, Serializable {

    /**
     * The !! assertions rely on writeToParcel having written both strings from non-null fields; a
     * parcel without them would throw here.
     */
    constructor(parcel: Parcel) : this(searchContactId = parcel.readString()!!,
                                       name            = parcel.readString()!!,
                                       createdOn       = parcel.readSerializable() as LocalDateTime)


    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(searchContactId)
        writeString(name)
        writeSerializable(createdOn)
    }

    override fun describeContents() = 0
    companion object { @JvmField val CREATOR = Creator() }
    class Creator : Parcelable.Creator<Segment> {
        override fun createFromParcel(parcel: Parcel) = Segment(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Segment?>(size)
    }
}
