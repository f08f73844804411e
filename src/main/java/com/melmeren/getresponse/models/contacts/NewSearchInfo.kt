/*
 * Holds the state of one contact search without changing it in place: a pager, an optional date
 * operator, a name or email text filter, the sort order, a list of filters and an optional
 * segment. Each with* method returns a copy with one part changed and leaves the receiver as it
 * was, so callers chain them and keep the newest result. The Parcel constructor and writeToParcel
 * must read and write the fields in the same order, which lets the state pass between Android
 * components.
 */
package com.melmeren.getresponse.models.contacts

import android.os.Parcel
import android.os.Parcelable
import com.melmeren.getresponse.api.rest.models.DateOperator
import com.melmeren.getresponse.api.rest.models.contacts.Segment
import com.melmeren.getresponse.models.Pager
import com.melmeren.getresponse.models.filters.Filter
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem

data class NewSearchInfo(val pager: Pager = Pager(LIMIT),
                         val dateOperator: DateOperator? = null,
                         val nameEmailFilter: String = "",
                         val sortItem: SortItem = SortItem.SORT_NAME_A_Z,
                         val filters: List<Filter> = emptyList(),
                         val segment: Segment? = null
) : Parcelable {
    companion object {
        /**
         * Pager size for a fresh search, used by the defaults and by withClearPager.
         */
        private const val LIMIT = 20
        /**
         * Passed to Pager by withUnlimitedPager in place of LIMIT.
         */
        private const val UNLIMITED_LIMIT = 1000000

        @JvmField
        val CREATOR: Parcelable.Creator<NewSearchInfo> = object : Parcelable.Creator<NewSearchInfo> {
            override fun createFromParcel(parcel: Parcel): NewSearchInfo {
                return NewSearchInfo(parcel)
            }

            override fun newArray(size: Int): Array<NewSearchInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun withAddedSearchFilter(filter: Filter): NewSearchInfo {
        return copy(filters = filters.plus(filter))
    }

    fun withReplacedSearchFilter(filter: Filter, position: Int): NewSearchInfo {
        // Copies into a mutable list before set because filters is read-only; a position outside 0
        // until filters.size throws IndexOutOfBoundsException.
        return copy(filters = mutableListOf<Filter>().apply { addAll(filters); set(position, filter) })
    }

    fun withRemovedFilter(filter: Filter): NewSearchInfo {
        // minus drops only the first filter equal to the argument; if nothing matches, the list is
        // unchanged.
        return copy(filters = filters.minus(filter))
    }

    fun withAddedSegment(segment: Segment): NewSearchInfo {
        // Choosing a segment discards every filter added so far.
        return copy(filters = emptyList(), segment = segment)
    }

    fun withNameEmailSearch(text: String): NewSearchInfo {
        return copy(nameEmailFilter = text)
    }

    fun withLastAddedSubscribersFirst(): NewSearchInfo {
        return copy(sortItem = SortItem.SORT_CREATED_ON_DESC)
    }

    fun withDateOperator(dateOperator: DateOperator): NewSearchInfo {
        return copy(dateOperator = dateOperator)
    }

    fun withClearPager(): NewSearchInfo {
        return copy(pager = Pager(LIMIT))
    }

    fun withUnlimitedPager(): NewSearchInfo {
        return copy(pager = Pager(UNLIMITED_LIMIT))
    }

    constructor(parcel: Parcel) : this(
            Pager.CREATOR.createFromParcel(parcel) as Pager,
            parcel.readSerializable() as DateOperator?,
            parcel.readString(),
            SortItem.valueOf(String::class.java.cast(parcel.readString())),
            parcel.readInt().let {
                mutableListOf<Filter>().apply {
                    for (i in 0 until it) {
                        add(parcel.readSerializable() as Filter)
                    }
                }
            },
            parcel.readParcelable(NewSearchInfo::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        pager.writeToParcel(parcel, 0)
        parcel.writeSerializable(dateOperator)
        parcel.writeString(nameEmailFilter)
        parcel.writeString(sortItem.name)
        // Writes the count first so the Parcel constructor knows how many serialized filters to
        // read back.
        parcel.writeInt(filters.size)
        filters.forEach {
            parcel.writeSerializable(it)
        }
        parcel.writeParcelable(segment, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
