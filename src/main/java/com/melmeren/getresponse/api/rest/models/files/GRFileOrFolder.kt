/*
 * Models an entry in a file listing as one of two sealed variants, a file or a folder, each
 * written to and rebuilt from an Android Parcel by hand-written code. Every writeToParcel writes
 * fields in constructor order, and its Creator reads them back in that same order. A file's
 * optional folder is preceded by a presence flag and its property list by a count, so the reader
 * knows what follows. A file's resolution is derived from its width and height properties.
 */
package com.melmeren.getresponse.api.rest.models.files

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.LocalDateTime

sealed class GRFileOrFolder {

    data class GRFile(
            val createdOn: LocalDateTime = LocalDateTime.now(),
            val extension: String = "",
            val fileId: String = "",
            val fileSize: Long = 0L,
            val folder: Folder? = null,
            val group: String = "",
            val href: String = "",
            val name: String = "",
            val properties: List<GRFileProperty> = listOf(),
            val thumbnail: String? = null,
            val url: String = ""
    ) : GRFileOrFolder(), Parcelable {

        class Creator : Parcelable.Creator<GRFile> {

            /**
             * Reads must stay in the exact order writeToParcel writes. If one side changes without
             * the other, every later field is read from the wrong position.
             */
            override fun createFromParcel(parcel: Parcel) = GRFile(
                parcel.readSerializable() as LocalDateTime,
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                if (parcel.readInt() != 0) Folder.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                arrayListOf<GRFileProperty>().also {
                    // Uses the count written before the elements. With a count of 0 the range
                    // 0..-1 is empty and no property is read. With a count of 2, two properties
                    // are read in sequence.
                    it += (0..(parcel.readInt()-1)).map { GRFileProperty.CREATOR.createFromParcel(parcel) }
                },
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<GRFile?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GRFile> = GRFile.Creator()
        }

        /**
         * If several properties share the width name, the first one wins. The result is null when
         * no such property exists.
         */
        private fun width(): String? = properties.filter { it.name == GRFileProperty.PROPERTY_WIDTH }.map { it.value }.firstOrNull()
        private fun height(): String? = properties.filter { it.name == GRFileProperty.PROPERTY_HEIGHT }.map { it.value }.firstOrNull()
        fun hasResolution(): Boolean = width() != null && height() != null
        /**
         * For example, width "640" and height "480" give "640x480". The result is null if either
         * property is missing.
         */
        val resolution: String? get() = if (hasResolution()) "${width()}x${height()}" else null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // LocalDateTime goes in as a Serializable, and the Creator casts it back on read.
            parcel.writeSerializable(createdOn)
            parcel.writeString(extension)
            parcel.writeString(fileId)
            parcel.writeLong(fileSize)
            if (folder != null) {
                parcel.writeInt(1)
                // The folder is written without a class marker, so the reader calls Folder.CREATOR
                // directly after the flag.
                folder.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(group)
            parcel.writeString(href)
            parcel.writeString(name)
            // The count is written before the elements so the Creator knows how many properties to
            // read back.
            parcel.writeInt(properties.size)
            properties.forEach {
                it.writeToParcel(parcel, 0)
            }
            parcel.writeString(thumbnail)
            parcel.writeString(url)
        }

        /**
         * Holds a name/value pair. The names width and height feed the resolution calculation.
         */
        data class GRFileProperty(
                val name: String = "",
                val value: String = ""
        ): Parcelable {

            companion object {
                const val PROPERTY_WIDTH = "width"
                const val PROPERTY_HEIGHT = "height"
                @JvmField
                val CREATOR: Parcelable.Creator<GRFileProperty> = GRFileProperty.Creator()

            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(name)
                parcel.writeString(value)
            }

            override fun describeContents(): Int {
                return 0
            }

            class Creator : Parcelable.Creator<GRFileProperty> {
                override fun createFromParcel(parcel: Parcel): GRFileProperty {
                    // Reads name first, then value, the same order writeToParcel uses.
                    return GRFileProperty(parcel.readString(), parcel.readString())
                }

                override fun newArray(size: Int): Array<GRFileProperty?> {
                    return arrayOfNulls(size)
                }

            }

        }
    }

    data class Folder(
            val createdOn: LocalDateTime = LocalDateTime.now(),
            val folderId: String = "",
            val name: String = "",
            val size: Long = 0L
    ): GRFileOrFolder(), Parcelable {

        class Creator : Parcelable.Creator<Folder> {
            override fun newArray(size: Int): Array<Folder?> {
                return arrayOfNulls(size)
            }

            /**
             * Reads date, id, name, then size, mirroring Folder.writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = Folder(
                parcel.readSerializable() as LocalDateTime,
                parcel.readString(),
                parcel.readString(),
                parcel.readLong()
            )

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Folder> = Folder.Creator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeSerializable(createdOn)
                writeString(folderId)
                writeString(name)
                writeLong(size)
            }
        }
    }
}
