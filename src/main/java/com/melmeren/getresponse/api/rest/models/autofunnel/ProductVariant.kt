/*
 * Describes one product variant: its price, its texts and its images. The parcel layout is the
 * five scalar fields in declaration order, then the image count, then each image written inline by
 * ProductVariantImage. createFromParcel reads these back in exactly that order, so the two methods
 * must change together.
 */
package com.melmeren.getresponse.api.rest.models.autofunnel

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ProductVariant(
        val variantId: String = "",
        val name: String = "",
        val price: Float = 0.0f,
        val priceTax: String = "",
        val description: String = "",
        val images: ArrayList<ProductVariantImage> = ArrayList()
) : Parcelable, Serializable {

    companion object CREATOR : Parcelable.Creator<ProductVariant> {
        override fun createFromParcel(source: Parcel): ProductVariant {
            val variantId = source.readString()
            val name = source.readString()
            val price = source.readFloat()
            val priceTax = source.readString()
            val description = source.readString()
            // The count comes first, so exactly that many images are read after it. For example, a
            // count of 2 means two ProductVariantImage records follow in the parcel.
            val variantsSize = source.readInt()
            val variants = ArrayList<ProductVariantImage>(variantsSize)
            repeat(variantsSize) {
                variants.add(ProductVariantImage.CREATOR.createFromParcel(source))
            }
            return ProductVariant(variantId, name, price, priceTax, description, variants)
        }

        override fun newArray(size: Int): Array<ProductVariant?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(variantId)
        dest.writeString(name)
        // The float sits between strings, so its position must match readFloat on the reading
        // side.
        dest.writeFloat(price)
        dest.writeString(priceTax)
        dest.writeString(description)
        dest.writeInt(images.size)
        images.forEach {
            it.writeToParcel(dest, 0)
        }
    }
}
