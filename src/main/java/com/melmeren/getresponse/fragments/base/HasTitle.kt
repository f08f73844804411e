/*
 * Contract for exposing a title and an optional subtitle, null unless overridden.
 */
package com.melmeren.getresponse.fragments.base

interface HasTitle {
    val title: String
    val subtitle: String? get() = null
}
