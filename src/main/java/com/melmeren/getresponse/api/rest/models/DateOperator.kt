/*
 * Holds a serializable date range with from and to bounds, which can be built from a
 * DateTimeOperator.
 */
package com.melmeren.getresponse.api.rest.models

import java.io.Serializable

import org.joda.time.LocalDate

data class DateOperator(@JvmField val from: LocalDate,
                        @JvmField val to: LocalDate) : Serializable {

    /**
     * Drops the time of day from each bound, and does not check that from precedes to.
     */
    constructor(dateTimeOperator: DateTimeOperator): this(
            dateTimeOperator.from.toLocalDate(),
            dateTimeOperator.to.toLocalDate())

}
