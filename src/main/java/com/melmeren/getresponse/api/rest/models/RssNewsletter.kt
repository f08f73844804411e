/*
 * Holds one RSS newsletter with a default for every field, so it can be built empty, and passes it
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order. Strings and the status name are written as strings,
 * the date, sender fields and content as serializables, then a clicktrack count followed by each
 * clicktrack, and last the send settings through their own parcel code. Any field added to one
 * side must be added to the other at the same position.
 */
package com.melmeren.getresponse.api.rest.models

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import org.joda.time.LocalDateTime

data class RssNewsletter(val rssNewsletterId: String = "",
                         val rssFeedUrl: String = "",
                         private val name: String = "",
                         val createdOn: LocalDateTime = LocalDateTime.now(),
                         val subject: String = "",
                         val status: Status = Status.ENABLED,
                         val fromField: FromField = FromField(),
                         val replyTo: FromField = FromField(),
                         val content: Content? = null,
                         val clicktracks: List<Clicktrack> = emptyList(),
                         val sendSettings: RssNewsletterSendSettings = RssNewsletterSendSettings()): Serializable, Parcelable, HasName {

    /**
     * Joins name, subject and feed URL with no separator, so "a", "b" and "u" give "abu". realName
     * returns the stored name alone.
     */
    override fun getName() = name + subject + rssFeedUrl

    val realName: String
        get() = name

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RssNewsletter> {
            // Each !! throws if the written string was null. Content is cast as nullable because
            // writeToParcel may write a null content.
            override fun createFromParcel(parcel: Parcel) = RssNewsletter(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readSerializable() as LocalDateTime, parcel.readString()!!, Status.valueOf(parcel.readString()!!), parcel.readSerializable() as FromField,
                    parcel.readSerializable() as FromField, parcel.readSerializable() as Content?,
                    (1..parcel.readInt()).map { parcel.readSerializable() as Clicktrack },
                    RssNewsletterSendSettings.CREATOR.createFromParcel(parcel))

            // Creates an array of the requested size filled with nulls.
            override fun newArray(size: Int) = Array<RssNewsletter?>(size, { null })
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rssNewsletterId)
        parcel.writeString(rssFeedUrl)
        parcel.writeString(name)
        parcel.writeSerializable(createdOn)
        parcel.writeString(subject)
        parcel.writeString(status.name)
        parcel.writeSerializable(fromField)
        parcel.writeSerializable(replyTo)
        parcel.writeSerializable(content)

        // The count lets the reader build the list with (1..count), which is empty when the count
        // is 0.
        parcel.writeInt(clicktracks.size)

        clicktracks.forEach { parcel.writeSerializable(it) }

        // Flags are not forwarded; the nested settings always get 0.
        sendSettings.writeToParcel(parcel, 0)
    }

    /**
     * Compares all eleven constructor properties, including the private name.
     */
    override fun equals(other: Any?) =
            this === other ||
                    other is RssNewsletter &&
                    this.rssNewsletterId == other.rssNewsletterId &&
                    this.rssFeedUrl == other.rssFeedUrl &&
                    this.name == other.name &&
                    this.createdOn == other.createdOn &&
                    this.subject == other.subject &&
                    this.status == other.status &&
                    this.fromField == other.fromField &&
                    this.replyTo == other.replyTo &&
                    this.content == other.content &&
                    this.clicktracks == other.clicktracks &&
                    this.sendSettings == other.sendSettings
}
