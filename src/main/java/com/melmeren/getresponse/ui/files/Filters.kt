/*
 * Holds the file-type filter toggles for the files screen, turns them into a comma-separated query
 * value, and is Parcelable so it can travel in a Bundle or Intent. Folders is a separate toggle
 * that only isAllSelected reads.
 */
package com.melmeren.getresponse.ui.files

import android.os.Parcel
import android.os.Parcelable

data class Filters(
    val images: Boolean = true,
    val videos: Boolean = true,
    val documents: Boolean = true,
    val audio: Boolean = true,
    val folders: Boolean = true,
) : Parcelable {

    /**
     * Order is fixed as photo, document, video, audio; for example, with only images and audio
     * true the result is "photo,audio".
     */
    fun toQueryArgument(): String {

        val list = mutableListOf<String>()

        if (images) list.add("photo")
        if (documents) list.add("document")
        if (videos) list.add("video")
        if (audio) list.add("audio")

        return list.joinToString(",")
    }

    fun isAllSelected(withFolders: Boolean) = if (withFolders) {
        images && videos && documents && audio && folders
    } else {
        images && videos && documents && audio
    }

    fun isAnyFileTypeSelected() = images || documents || videos || audio

    /**
     * Each flag is written as 1 or 0 in the same order createFromParcel reads it back, so
     * reordering either side swaps fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (images) 1 else 0)
        parcel.writeInt(if (videos) 1 else 0)
        parcel.writeInt(if (documents) 1 else 0)
        parcel.writeInt(if (audio) 1 else 0)
        parcel.writeInt(if (folders) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the outer class the static CREATOR field that Android's
     * Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<Filters> {
        override fun createFromParcel(parcel: Parcel): Filters {
            return Filters(
                images = parcel.readInt() != 0,
                videos = parcel.readInt() != 0,
                documents = parcel.readInt() != 0,
                audio = parcel.readInt() != 0,
                folders = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Filters>(size)
    }
}
