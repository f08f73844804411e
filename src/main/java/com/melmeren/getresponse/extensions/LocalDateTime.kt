/*
 * Formats a Joda LocalDateTime as a long or short date string using the shared formatters in
 * Config.
 */
package com.melmeren.getresponse.extensions

import com.melmeren.getresponse.Config
import org.joda.time.LocalDateTime

val LocalDateTime.defaultLongDate: String
    get() {
        return Config.LONG_DATE_FORMAT.print(this)
    }

val LocalDateTime.defaultShortDate: String
    get() {
        return Config.SHORT_DATE_FORMAT.print(this)
    }
