/*
 * Serializable five-value tuple that five-source combineLatestToOne emits; equality and copying
 * come from the data class.
 */
package com.melmeren.getresponse.extensions

import java.io.Serializable

/**
 * Represents a group of five values!
 */
data class Quintuple<out A, out B, out C, out D, out E>(
    val first: A,
    val second: B,
    val third: C,
    val forth: D,
    val fifth: E
) : Serializable {

    override fun toString(): String = "($first, $second, $third, $forth, $fifth)"
}
