/*
 * Data models that can be moved between Android components through a Parcel. Each nullable element
 * is written after an int flag, 1 if present and 0 if null. createFromParcel reads the same three
 * flags in the same order.
 */
package com.melmeren.getresponse.blog.models

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class FeaturedMediaSources(
        val small: FeaturedMediaSourcesElement? = FeaturedMediaSourcesElement(),
        val homePageFirstArticle: FeaturedMediaSourcesElement? = FeaturedMediaSourcesElement(),
        val singleArticle: FeaturedMediaSourcesElement? = FeaturedMediaSourcesElement()) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order small, homePageFirstArticle, singleArticle must stay the same as in
     * createFromParcel, because the fields are read back by position. For example, a null small
     * writes just 0, and the next int read is then homePageFirstArticle's flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        small?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        homePageFirstArticle?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        singleArticle?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<FeaturedMediaSources> {
        override fun createFromParcel(parcel: Parcel): FeaturedMediaSources {
            return FeaturedMediaSources(
                    small = if (parcel.readInt() != 0) FeaturedMediaSourcesElement.createFromParcel(parcel) else null,
                    homePageFirstArticle = if (parcel.readInt() != 0) FeaturedMediaSourcesElement.createFromParcel(parcel) else null,
                    singleArticle = if (parcel.readInt() != 0) FeaturedMediaSourcesElement.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<FeaturedMediaSources?> {
            return arrayOfNulls(size)
        }
    }
}
