/*
 * An image reference for a product variant; it parcels its identifier and its src string.
 */
package com.melmeren.getresponse.api.rest.models.autofunnel

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ProductVariantImage(
        val imageId: String = "",
        val src: String = ""
) : Parcelable, Serializable {

    companion object CREATOR : Parcelable.Creator<ProductVariantImage> {
        override fun createFromParcel(source: Parcel): ProductVariantImage {
            val imageId = source.readString()
            val src = source.readString()
            return ProductVariantImage(imageId, src)
        }

        override fun newArray(size: Int): Array<ProductVariantImage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The read order in createFromParcel must match this write order: the identifier first,
        // then src.
        dest.writeString(imageId)
        dest.writeString(src)
    }
}
