/*
 * Pairs a group name with a list of extension strings and parcels them as a string then a string
 * list, which the Parcel constructor reads back in that order.
 */
package com.melmeren.getresponse.api.rest.models.files

import android.os.Parcel
import android.os.Parcelable

data class ExtensionsGroup(val group: String = "", val extensions: List<String> = listOf()) : Parcelable {

    /**
     * createStringArrayList rebuilds the list that writeStringList wrote.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.createStringArrayList()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(group)
        writeStringList(extensions)
    }

    override fun describeContents() = 0

    companion object { @JvmField val CREATOR = Creator() }
    class Creator : Parcelable.Creator<ExtensionsGroup> {
        override fun createFromParcel(parcel: Parcel) = ExtensionsGroup(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ExtensionsGroup?>(size)
    }
}
