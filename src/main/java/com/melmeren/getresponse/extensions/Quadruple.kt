/*
 * Serializable four-value tuple that four-source combineLatestToOne emits; toString lists the
 * values in parentheses.
 */
package com.melmeren.getresponse.extensions

import java.io.Serializable

/**
 * Represents a group of four values!
 */
data class Quadruple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val forth: D
) : Serializable {

    override fun toString(): String = "($first, $second, $third, $forth)"
}
