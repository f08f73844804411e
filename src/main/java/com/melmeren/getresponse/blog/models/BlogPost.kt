/*
 * Blog post model whose snake_case JSON names are mapped by Jackson's JsonProperty on the getters.
 * It also round-trips through an Android Parcel and picks a thumbnail value from its media
 * sources. The Parcel constructor must read fields in exactly the order writeToParcel writes them:
 * four strings, two serialized dates, then a presence flag and the optional media block.
 */
package com.melmeren.getresponse.blog.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import org.joda.time.LocalDateTime

data class BlogPost(
        val title: String = "",
        val excerpt: String = "",
        val slug: String = "",
        val link: String = "",
        @get:JsonProperty("publication_date") val publicationDate: LocalDateTime? = null,
        @get:JsonProperty("modified_date") val modifiedDate: LocalDateTime? = null,
        @get:JsonProperty("featured_media_sources") val featuredMediaSources: FeaturedMediaSources? = null
) : Parcelable, Serializable {

    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readSerializable() as LocalDateTime?,
            source.readSerializable() as LocalDateTime?,
            if (source.readInt() != 0) FeaturedMediaSources.CREATOR.createFromParcel(source) as FeaturedMediaSources else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(excerpt)
        writeString(slug)
        writeString(link)
        writeSerializable(publicationDate)
        writeSerializable(modifiedDate)
        // run returns Unit, which is non-null, so the elvis branch writes the 0 flag only when
        // featuredMediaSources is null.
        featuredMediaSources?.run {
            dest.writeInt(1)
            writeToParcel(dest, 0)
        } ?: writeInt(0)

    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<BlogPost> = object : Parcelable.Creator<BlogPost> {
            override fun createFromParcel(source: Parcel): BlogPost = BlogPost(source)
            override fun newArray(size: Int): Array<BlogPost?> = arrayOfNulls(size)
        }
    }

    /**
     * Checks singleArticle, then homePageFirstArticle, then small, and returns x2 of the first
     * whose isNullOrBlank is false. Returns null if none qualifies or there are no media sources.
     */
    fun getThumbnail(): String? {
        return featuredMediaSources?.run {
            when {
                singleArticle?.isNullOrBlank() == false -> singleArticle.x2
                homePageFirstArticle?.isNullOrBlank() == false -> homePageFirstArticle.x2
                small?.isNullOrBlank() == false -> small.x2
                else -> null
            }
        }
    }
}
