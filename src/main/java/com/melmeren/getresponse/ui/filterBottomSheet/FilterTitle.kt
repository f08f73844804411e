/*
 * A section heading among the filter elements, known only by a string resource id. Parceling
 * writes that single int, and the Creator reads it back into a new title.
 */
package com.melmeren.getresponse.ui.filterBottomSheet

import android.os.Parcel
import android.os.Parcelable
import com.melmeren.getresponse.R

data class FilterTitle(override val nameResId: Int) : FilterElement, Parcelable {
    companion object {
        val type = FilterTitle(R.string.select_type)
        val status = FilterTitle(R.string.select_status)

        @JvmField
        val CREATOR: Parcelable.Creator<FilterTitle> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(nameResId)
    }

    class Creator : Parcelable.Creator<FilterTitle> {
        override fun createFromParcel(parcel: Parcel): FilterTitle {
            return FilterTitle(parcel.readInt())
        }

        override fun newArray(size: Int): Array<FilterTitle?> {
            return arrayOfNulls(size)
        }
    }
}
