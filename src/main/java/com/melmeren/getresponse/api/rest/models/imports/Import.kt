/*
 * Describes one import job (its campaign, status, counters and timestamps) and flattens it into an
 * Android Parcel. writeToParcel and Creator.createFromParcel must walk the same seven fields in
 * the same order, because the nested statistics objects are written inline with no length or tag.
 */
package com.melmeren.getresponse.api.rest.models.imports

import android.os.Parcel
import android.os.Parcelable

import com.melmeren.getresponse.api.rest.models.Campaign

import java.io.Serializable

import org.joda.time.LocalDateTime

data class Import(val importId: String = "",

				  val campaign: Campaign = Campaign(),

				  val status: ImportStatus = ImportStatus.CANCELED,

				  val statistics: ImportStatistics = ImportStatistics(),

				  val errorStatistics: ErrorStatistics = ErrorStatistics(),

				  val createdOn: LocalDateTime = LocalDateTime.now(),

				  val finishedOn: LocalDateTime? = null) : Parcelable, Serializable {


	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeString(importId)
			writeSerializable(campaign)
			writeString(status.name)
			// Both statistics objects write straight into this parcel, and the reader hands the
			// same parcel to each CREATOR in this order.
			statistics.writeToParcel(parcel, 0)
			errorStatistics.writeToParcel(parcel, 0)
			writeSerializable(createdOn)
			// finishedOn may be null; the reader casts the result back to a nullable
			// LocalDateTime.
			writeSerializable(finishedOn)
		}
	}

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<Import> = Creator()
	}

	class Creator : Parcelable.Creator<Import> {
		override fun createFromParcel(`in`: Parcel): Import {
			// Status travels as its enum name, such as FINISHED, and valueOf throws if that name
			// matches no ImportStatus constant.
			return Import(
					importId = `in`.readString()!!,
					campaign = `in`.readSerializable() as Campaign,
					status = ImportStatus.valueOf(`in`.readString()!!),
					statistics = ImportStatistics.CREATOR.createFromParcel(`in`),
					errorStatistics = ErrorStatistics.CREATOR.createFromParcel(`in`),
					createdOn = `in`.readSerializable() as LocalDateTime,
					finishedOn = `in`.readSerializable() as LocalDateTime?
			)
		}

		override fun newArray(size: Int): Array<Import?> {
			return arrayOfNulls(size)
		}
	}
}
