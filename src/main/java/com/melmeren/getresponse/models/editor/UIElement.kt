/*
 * Describes editor UI elements as a sealed hierarchy that Moshi reads and writes polymorphically,
 * picking the subtype from the label in the "type" field. Because a section's properties hold
 * further elements, trees of any depth decode recursively. An unrecognized label yields the
 * Unknown singleton instead of an error.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonClass
import dev.zacsweers.moshisealed.annotations.DefaultObject
import dev.zacsweers.moshisealed.annotations.TypeLabel

@JsonClass(generateAdapter = true, generator = "sealed:type")
sealed class UIElement {

    @TypeLabel("section")
    @JsonClass(generateAdapter = true)
    data class Section(val label: String, val properties: Properties) : UIElement() {
        /**
         * Each child is decoded through the polymorphic UIElement adapter again, so sections can
         * nest.
         */
        @JsonClass(generateAdapter = true)
        data class Properties(val children: List<UIElement>)
    }

    @TypeLabel("lineSpacing")
    @JsonClass(generateAdapter = true)
    data class LineSpacing(val label: String, val properties: Properties) : UIElement() {
        @JsonClass(generateAdapter = true)
        data class Properties(val orientation: String, override val modelPropertyName: String) :
            HasModelPropertyName
    }

    @TypeLabel("colorPicker")
    @JsonClass(generateAdapter = true)
    data class ColorPicker(val label: String, val properties: Properties) : UIElement() {
        @JsonClass(generateAdapter = true)
        data class Properties(val orientation: String, override val modelPropertyName: String) :
            HasModelPropertyName
    }

    @TypeLabel("padding")
    @JsonClass(generateAdapter = true)
    data class Padding(val label: String, val properties: Properties) : UIElement() {
        /**
         * Unlike LineSpacing and ColorPicker, padding properties carry no modelPropertyName.
         */
        @JsonClass(generateAdapter = true)
        data class Properties(val orientation: String)
    }

    @TypeLabel("divider")
    @JsonClass(generateAdapter = true)
    class Divider() : UIElement()

    /**
     * Returned for any type label not matched above.
     */
    @DefaultObject
    object Unknown : UIElement()
}
