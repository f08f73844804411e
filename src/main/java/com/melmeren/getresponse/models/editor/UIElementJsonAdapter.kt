/*
 * Wraps a PolymorphicJsonAdapterFactory adapter for UIElement and delegates both reading and
 * writing to it. The adapter dispatches on the "type" key to the adapter registered for each
 * subtype label.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

class UIElementJsonAdapter(moshi: Moshi) : JsonAdapter<UIElement>() {
    /**
     * The cast is needed because create returns an untyped adapter, and each label passed to
     * withSubtype here matches the TypeLabel on its subtype.
     */
    @Suppress("UNCHECKED_CAST")
    private val runtimeAdapter: JsonAdapter<UIElement> = PolymorphicJsonAdapterFactory.of(UIElement::class.java, "type")
        .withSubtype(UIElement.Section::class.java, "section")
        .withSubtype(UIElement.LineSpacing::class.java, "lineSpacing")
        .withSubtype(UIElement.ColorPicker::class.java, "colorPicker")
        .withSubtype(UIElement.Padding::class.java, "padding")
        .withSubtype(UIElement.Divider::class.java, "divider")
        .withDefaultValue(UIElement.Unknown)
        .create(UIElement::class.java, emptySet(), moshi) as JsonAdapter<UIElement>

    override fun fromJson(reader: JsonReader): UIElement? =
        runtimeAdapter.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: UIElement?) {
        runtimeAdapter.toJson(writer,value)
    }
}
