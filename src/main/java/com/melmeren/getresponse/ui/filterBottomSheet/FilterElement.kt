/*
 * Shared type for filter sheet rows, each labelled by a string resource.
 */
package com.melmeren.getresponse.ui.filterBottomSheet

import android.os.Parcelable

import java.io.Serializable

interface FilterElement : Parcelable, Serializable {
    val nameResId: Int
}
