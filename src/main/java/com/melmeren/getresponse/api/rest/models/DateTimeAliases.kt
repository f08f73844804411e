/*
 * Short aliases: F for the Joda DateTimeFormat factory, D for LocalDateTime.
 */
package com.melmeren.getresponse.api.rest.models

import org.joda.time.LocalDateTime

typealias F = org.joda.time.format.DateTimeFormat
typealias D = LocalDateTime
