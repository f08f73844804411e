/*
 * Two editor action shapes for Moshi: Typed allows properties to be absent and its values to be
 * null, while Free requires a map with non-null values.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonClass

sealed class EditorAction {
    @JsonClass(generateAdapter = true)
    data class Typed(val type: String, val element: String? = null, val properties: Map<String, Any?>? = null) : EditorAction()

    @JsonClass(generateAdapter = true)
    data class Free(val type: String, val element: String? = null, val properties: Map<String, Any>) : EditorAction()
}
