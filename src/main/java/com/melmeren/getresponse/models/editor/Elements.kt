/*
 * Typed accessors over an editor element's properties map. Each getter reads one key and returns
 * null when the key is missing or holds a value of another type. Numeric getters accept any
 * Number, and some truncate it to Int. The padding properties also have setters, and two generic
 * helpers read and write a key named by a HasModelPropertyName.
 */
package com.melmeren.getresponse.models.editor

///////////////////////
// General
////////////////////////

val MutableMap<String, Any>.lineHeight
    get() = (this["lineHeight"] as? Number)

val MutableMap<String, Any>.align
    get() = (this["align"] as? String)

/**
 * Reading truncates, so 12.7 gives 12; assigning null throws, because map values cannot be null.
 */
var MutableMap<String, Any>.paddingLeft
    get() = (this["paddingLeft"] as? Number)?.toInt()
    set(value) {
        this["paddingLeft"] = value!!
    }

var MutableMap<String, Any>.paddingBottom
    get() = (this["paddingBottom"] as? Number)?.toInt()
    set(value) {
        this["paddingBottom"] = value!!
    }

var MutableMap<String, Any>.paddingRight
    get() = (this["paddingRight"] as? Number)?.toInt()
    set(value) {
        this["paddingRight"] = value!!
    }

var MutableMap<String, Any>.paddingTop
    get() = (this["paddingTop"] as? Number)?.toInt()
    set(value) {
        this["paddingTop"] = value!!
    }

val MutableMap<String, Any>.linksColor
    get() = this["linksColor"] as? String

val MutableMap<String, Any>.fontFamily
    get() = this["fontFamily"] as? String

/**
 * Any Number is accepted and truncated, like the padding getters.
 */
val MutableMap<String, Any>.fontSize
    get() = (this["fontSize"] as? Number)?.toInt()

val MutableMap<String, Any>.isBold
    get() = this["isBold"] as? Boolean

val MutableMap<String, Any>.isItalic
    get() = this["isItalic"] as? Boolean

val MutableMap<String, Any>.isUnderline
    get() = this["isUnderline"] as? Boolean


val MutableMap<String, Any>.color
    get() = this["color"] as? String

val MutableMap<String, Any>.backgroundColor
    get() = this["backgroundColor"] as? String

/**
 * Order is left, bottom, right, top; entries are null where a side is missing or not numeric.
 */
val MutableMap<String, Any>.padding
    get() = listOf(paddingLeft, paddingBottom, paddingRight, paddingTop)


/**
 * The cast is unchecked because of type erasure, so a wrong T fails only where the result is used,
 * as a ClassCastException.
 */
fun <T>MutableMap<String, Any>.from(hasModelProperty: HasModelPropertyName) =
        this[hasModelProperty.modelPropertyName] as T

/**
 * Overwrites any existing value for that key.
 */
fun MutableMap<String, Any>.setProperty(hasModelProperty: HasModelPropertyName, value: Any) {
    this[hasModelProperty.modelPropertyName] = value
}
