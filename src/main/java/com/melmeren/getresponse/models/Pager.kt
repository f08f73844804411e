/*
 * A Parcelable paging position: a limit and a page number, which default to 0 and 1.
 */
package com.melmeren.getresponse.models

import android.os.Parcel
import android.os.Parcelable

data class Pager @JvmOverloads constructor(var limit: Int = 0, var page: Int = 1) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(limit)
        parcel.writeInt(page)
    }

    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<Pager> = Creator()
    }

    class Creator : Parcelable.Creator<Pager> {
        /**
         * Arguments are evaluated left to right, so reads follow the write order: limit first,
         * then page.
         */
        override fun createFromParcel(parcel: Parcel): Pager {
            return Pager(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Pager?> {
            return arrayOfNulls(size)
        }
    }
}
