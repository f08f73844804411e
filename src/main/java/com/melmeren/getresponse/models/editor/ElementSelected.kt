/*
 * Payload describing a selected editor element and its properties.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElementSelected(val id: String, val properties: MutableMap<String, Any>)
