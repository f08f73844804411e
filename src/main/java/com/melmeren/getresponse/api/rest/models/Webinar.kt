/*
 * Models a webinar that Jackson maps from JSON, where the JSON key "name" fills webinarName, and
 * exposes it through the Resource and status accessors. It also flattens the webinar into an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must handle fields in exactly the
 * same order, because a Parcel is read back positionally. Each list goes out as a count followed
 * by that many serialized entries, and status goes out as its enum constant name.
 */
package com.melmeren.getresponse.api.rest.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.melmeren.getresponse.api.rest.models.webinars.WebinarStatistics
import com.melmeren.getresponse.api.rest.models.webinars.WebinarStatus
import java.io.Serializable
import org.joda.time.LocalDateTime

data class Webinar(

    val webinarId: String = "",

    @field:JsonProperty("name")
    val webinarName: String = "",

    val createdOn: LocalDateTime = LocalDateTime.now(),

    val startsOn: LocalDateTime = LocalDateTime.now(),

    val campaigns: List<Campaign> = listOf(),

    val newsletters: List<Newsletter> = listOf(),

    val statistics: WebinarStatistics = WebinarStatistics(),

    val webinarUrl: String = "",

    val status: WebinarStatus = WebinarStatus.FINISHED

) : Serializable, Resource, Parcelable {

    override fun getId(): String = webinarId

    override fun getName(): String = webinarName

    /**
     * Always returns null, whatever base URL or thumbnail flag is passed, so callers get no image
     * for a webinar.
     */
    override fun getImageUrl(baseUrl: String, thumbnail: Boolean?) = null

    val isUpcoming: Boolean get() = status == WebinarStatus.UPCOMING

    fun isFinished(): Boolean = status == WebinarStatus.FINISHED

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(webinarId)
        parcel.writeString(webinarName)
        parcel.writeSerializable(createdOn)
        parcel.writeSerializable(startsOn)
        // The size prefix is what tells createFromParcel how many campaign entries to read before
        // the newsletter count begins.
        parcel.writeInt(campaigns.size)
        campaigns.forEach {
            parcel.writeSerializable(it)
        }
        parcel.writeInt(newsletters.size)
        newsletters.forEach {
            parcel.writeSerializable(it)
        }
        parcel.writeSerializable(statistics)
        parcel.writeString(webinarUrl)
        // Writing the constant name, not the ordinal, keeps the value tied to the enum name that
        // WebinarStatus.valueOf looks up on read.
        parcel.writeString(status.name)
    }

    /**
     * Naming the companion CREATOR gives Android the static CREATOR field it looks up to rebuild
     * Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<Webinar> {
        override fun createFromParcel(parcel: Parcel): Webinar {
            return Webinar(
                webinarId = parcel.readString(),
                webinarName = parcel.readString(),
                createdOn = parcel.readSerializable() as LocalDateTime,
                startsOn = parcel.readSerializable() as LocalDateTime,
                campaigns = IntRange(1, parcel.readInt()).toList().map {
                    // IntRange(1, n) only sets how many reads happen: a count of 0 gives the empty
                    // range 1..0 and reads nothing, while 3 gives 1..3 and reads three entries in
                    // written order.
                    parcel.readSerializable() as Campaign
                },
                newsletters = IntRange(1, parcel.readInt()).toList().map {
                    parcel.readSerializable() as Newsletter
                },
                statistics = parcel.readSerializable() as WebinarStatistics,
                webinarUrl = parcel.readString(),
                status = WebinarStatus.valueOf(parcel.readString())
            )
        }

        override fun newArray(size: Int): Array<Webinar?> {
            return arrayOfNulls(size)
        }
    }
}
