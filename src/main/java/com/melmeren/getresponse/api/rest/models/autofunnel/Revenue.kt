/*
 * A money amount with its currency, written inline inside other parcels such as AutofunnelStats.
 */
package com.melmeren.getresponse.api.rest.models.autofunnel

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Revenue(
        val amount: Float = 0.0f,
        val currency: String = ""
) : Parcelable, Serializable {

    companion object CREATOR : Parcelable.Creator<Revenue> {
        override fun createFromParcel(source: Parcel): Revenue {
            val amount = source.readFloat()
            val currency = source.readString()
            return Revenue(amount, currency)
        }

        override fun newArray(size: Int): Array<Revenue?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The amount is written before the currency, and createFromParcel reads them in that same
        // order.
        dest.writeFloat(amount)
        dest.writeString(currency)
    }
}
