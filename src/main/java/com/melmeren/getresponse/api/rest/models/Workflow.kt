/*
 * Models an automation workflow that Jackson maps from JSON, using the key "name" for
 * workflowName, and lets it travel in an Android Parcel. writeToParcel and createFromParcel share
 * one fixed field order: id, name, status name, start date, stop date, statistics. The reader must
 * follow that order exactly, or values land in the wrong fields.
 */
package com.melmeren.getresponse.api.rest.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.melmeren.getresponse.api.rest.models.workflows.Status
import com.melmeren.getresponse.api.rest.models.workflows.SubscriberStatistics
import org.joda.time.LocalDateTime

data class Workflow(

    val workflowId: String = "",

    @field:JsonProperty("name")
    val workflowName: String = "",

    val status: Status = Status.INCOMPLETE,

    val dateStart: LocalDateTime = LocalDateTime.now(),

    val dateStop: LocalDateTime? = null,

    val subscriberStatistics: SubscriberStatistics = SubscriberStatistics()

) : HasName, Parcelable {

    override fun getName(): String = workflowName

    /**
     * True only for Status.ACTIVE; INCOMPLETE, the default, and every other status give false.
     */
    val isActive: Boolean get() = Status.ACTIVE == status

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(workflowId)
        parcel.writeString(workflowName)
        parcel.writeString(status.name)
        parcel.writeSerializable(dateStart)
        // dateStop may be null here, and the nullable cast on read lets it come back as null.
        parcel.writeSerializable(dateStop)
        parcel.writeSerializable(subscriberStatistics)
    }

    companion object CREATOR : Parcelable.Creator<Workflow> {
        override fun createFromParcel(parcel: Parcel): Workflow {
            return Workflow(
                workflowId = parcel.readString(),
                workflowName = parcel.readString(),
                status = Status.valueOf(parcel.readString()),
                dateStart = parcel.readSerializable() as LocalDateTime,
                dateStop = parcel.readSerializable() as LocalDateTime?,
                subscriberStatistics = parcel.readSerializable() as SubscriberStatistics
            )
        }

        override fun newArray(size: Int): Array<Workflow?> {
            return arrayOfNulls(size)
        }
    }
}
