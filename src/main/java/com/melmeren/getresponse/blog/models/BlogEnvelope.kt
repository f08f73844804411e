/*
 * Wraps a list of blog posts and makes it parcelable as an int count followed by each post's own
 * parcel data, with no per-item null markers. CREATOR reads back exactly that layout, so
 * writeToParcel and createFromParcel must change together.
 */
package com.melmeren.getresponse.blog.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class BlogEnvelope(
        val elements: List<BlogPost> = emptyList()
) : Parcelable, Serializable {

    // Reads the element count followed by each post written directly, without null markers
    constructor(source: Parcel) : this(
            ArrayList<BlogPost>(source.readInt()).also { list ->
                repeat(list.let { 0 }) {}
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(elements.size)
        elements.forEach { it.writeToParcel(this, 0) }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<BlogEnvelope> = object : Parcelable.Creator<BlogEnvelope> {
            override fun createFromParcel(source: Parcel): BlogEnvelope {
                val size = source.readInt()
                val list = ArrayList<BlogPost>(size)
                // Reads size posts in sequence; for example, a parcel written with two posts holds
                // a count of 2 and leads to two BlogPost.CREATOR calls.
                repeat(size) {
                    list.add(BlogPost.CREATOR.createFromParcel(source))
                }
                return BlogEnvelope(list)
            }

            override fun newArray(size: Int): Array<BlogEnvelope?> = arrayOfNulls(size)
        }
    }
}
