/*
 * Wraps the list of UIElement values that UIElementsJsonAdapter reads and writes.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UIElements(
        val elements: List<UIElement>
)
