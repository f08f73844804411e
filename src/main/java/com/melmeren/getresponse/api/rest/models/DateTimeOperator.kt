/*
 * Holds a serializable range of two LocalDateTime bounds, exposed as JVM fields.
 */
package com.melmeren.getresponse.api.rest.models

import java.io.Serializable

import org.joda.time.LocalDateTime

data class DateTimeOperator(@JvmField val from: LocalDateTime,
                            @JvmField val to: LocalDateTime) : Serializable
