/*
 * Holds six import error counters, each defaulting to zero, and lets them move between Android
 * components through a Parcel or through Java serialization. writeToParcel writes the six ints in
 * declaration order and Creator reads them back in that same order, so both lists must change
 * together.
 */
package com.melmeren.getresponse.api.rest.models.imports

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class ErrorStatistics(val syntaxErrors: Int = 0,

						   val alreadyInQueue: Int = 0,

						   val invalidDomains: Int = 0,

						   val blacklist: Int = 0,

						   val policyFailures: Int = 0,

						   val mismatchedCriteria: Int = 0) : Parcelable, Serializable {


	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeInt(syntaxErrors)
			writeInt(alreadyInQueue)
			writeInt(invalidDomains)
			writeInt(blacklist)
			writeInt(policyFailures)
			writeInt(mismatchedCriteria)
		}
	}

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<ErrorStatistics> = Creator()
	}

	class Creator : Parcelable.Creator<ErrorStatistics> {
		/**
		 * Fields are read by position only, so a parcel written in a different order would swap
		 * counts without any error.
		 */
		override fun createFromParcel(`in`: Parcel): ErrorStatistics {
			return ErrorStatistics(
					syntaxErrors = `in`.readInt(),
					alreadyInQueue = `in`.readInt(),
					invalidDomains = `in`.readInt(),
					blacklist = `in`.readInt(),
					policyFailures = `in`.readInt(),
					mismatchedCriteria = `in`.readInt()
			)
		}

		override fun newArray(size: Int): Array<ErrorStatistics?> {
			return arrayOfNulls(size)
		}
	}
}
