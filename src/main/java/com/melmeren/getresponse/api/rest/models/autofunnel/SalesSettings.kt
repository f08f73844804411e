/*
 * Holds an optional currency and a list of product variants and moves them through Android Parcels
 * in a fixed order: currency, then the variant count, then each variant, read back in that same
 * order.
 */
package com.melmeren.getresponse.api.rest.models.autofunnel

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class SalesSettings(val currency: String? = null, val productVariants: ArrayList<ProductVariant> = ArrayList()) : Parcelable, Serializable {

    constructor(parcel: Parcel) : this(parcel.readString(),  parcel.readInt().let
    {
        // Reads the count that was written first, then builds that many variants through
        // ProductVariant's CREATOR; a count of 0 gives an empty list.
        ArrayList<ProductVariant>(it).apply { repeat(it) { add(ProductVariant.CREATOR.createFromParcel(parcel)) } }})

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(currency)
        writeInt(productVariants.size)
        productVariants.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents() = 0

    companion object { @JvmField val CREATOR = Creator() }
    class Creator : Parcelable.Creator<SalesSettings> {
        override fun createFromParcel(parcel: Parcel) = SalesSettings(parcel)
        override fun newArray(size: Int) = arrayOfNulls<SalesSettings?>(size)
    }
}
