/*
 * Holds four import counters, each defaulting to zero, that Import embeds in its own parcel. Both
 * parcel methods handle the ints by position in declaration order, so adding or reordering a field
 * means changing both.
 */
package com.melmeren.getresponse.api.rest.models.imports

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class ImportStatistics(val uploaded: Int = 0,

							val invalid: Int = 0,

							val updated: Int = 0,

							val addedToList: Int = 0) : Parcelable, Serializable {


	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeInt(uploaded)
			writeInt(invalid)
			writeInt(updated)
			writeInt(addedToList)
		}
	}

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<ImportStatistics> = Creator()
	}

	class Creator : Parcelable.Creator<ImportStatistics> {
		/**
		 * Reads exactly four ints from the current parcel position, which leaves the cursor where
		 * Import's next field begins.
		 */
		override fun createFromParcel(`in`: Parcel): ImportStatistics {
			return ImportStatistics(
					uploaded = `in`.readInt(),
					invalid = `in`.readInt(),
					updated = `in`.readInt(),
					addedToList = `in`.readInt())
		}

		override fun newArray(size: Int): Array<ImportStatistics?> {
			return arrayOfNulls(size)
		}
	}
}
