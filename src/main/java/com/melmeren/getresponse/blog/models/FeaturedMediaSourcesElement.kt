/*
 * Holds one image source as two strings that Jackson maps from the "2x" and "1x" JSON keys, and
 * parcels them in a fixed order.
 */
package com.melmeren.getresponse.blog.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class FeaturedMediaSourcesElement(
        @get:JsonProperty("2x") val x2: String? = "",
        @get:JsonProperty("1x") val x1: String? = "") : Parcelable, Serializable {

    /**
     * Returns true if either string is missing. For example, x2 = "a.png" with x1 = "" gives true.
     */
    fun isNullOrBlank() = x2.isNullOrBlank() || x1.isNullOrBlank()

    /**
     * Writes x2 and then x1. createFromParcel reads them back in the same order, so swapping one
     * side would swap the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(x2)
        parcel.writeString(x1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeaturedMediaSourcesElement> {
        override fun createFromParcel(parcel: Parcel): FeaturedMediaSourcesElement {
            return FeaturedMediaSourcesElement(
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FeaturedMediaSourcesElement?> {
            return arrayOfNulls(size)
        }
    }
}
