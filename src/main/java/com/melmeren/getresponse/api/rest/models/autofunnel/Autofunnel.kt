/*
 * An autofunnel record that can be read from JSON and passed between Android components as a
 * Parcelable. writeToParcel writes the fields in constructor order, storing campaign and createdOn
 * as serialized objects and status as its enum name. createFromParcel reads them back in exactly
 * that order. The optional salesSettings is preceded by an int marker, so the reader knows whether
 * its data follows.
 */
package com.melmeren.getresponse.api.rest.models.autofunnel

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.HasName
import com.melmeren.getresponse.api.rest.models.Status

import java.io.Serializable

import org.joda.time.LocalDateTime

/**
 * The field-targeted JsonProperty puts the JSON key "name" into autoFunnelName, and getName
 * returns that value to satisfy HasName.
 */
data class Autofunnel(
        val autofunnelId: String = "",
        @field:JsonProperty("name") val autoFunnelName: String = "",
        val campaign: Campaign = Campaign(),
        val status: Status = Status.DISABLED,
        val createdOn: LocalDateTime = LocalDateTime.now(),
        val type: String = "",
        val salesSettings: SalesSettings? = null
) : HasName, Parcelable, Serializable {


    override fun getName(): String = autoFunnelName


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(autofunnelId)
        parcel.writeString(autoFunnelName)
        parcel.writeSerializable(campaign)
        // Status.valueOf in createFromParcel receives exactly this name, so the same enum constant
        // comes back.
        parcel.writeString(status.name)
        parcel.writeSerializable(createdOn)
        parcel.writeString(type)
        // A marker of 1 means SalesSettings writes its own fields right after it. A marker of 0
        // means nothing follows, and the reader produces null.
        if (salesSettings != null) {
            parcel.writeInt(1)
            salesSettings.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Autofunnel> {
        const val TYPE_LEAD = "lead"
        const val TYPE_SALES = "sales"
        const val TYPE_WEBINAR_FREE = "webinar_free"
        const val TYPE_WEBINAR_PAID = "webinar_paid"
        const val TYPE_LEAD_MAGNET = "lead_magnet"
        const val TYPE_SALES_QUICK = "sales_quick"

        override fun createFromParcel(parcel: Parcel): Autofunnel {
            return Autofunnel(
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Campaign,
                Status.valueOf(parcel.readString()),
                parcel.readSerializable() as LocalDateTime,
                parcel.readString(),
                if (parcel.readInt()!=0) {
                    SalesSettings.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<Autofunnel?> {
            return arrayOfNulls(size)
        }
    }
}
