/*
 * Converts a ColorPicker to and from a JSON object with "label" and "properties" keys, using
 * adapters obtained from Moshi for each value. Reading gathers the keys in any order into nullable
 * locals and then requires both once the object closes. Writing rejects null and emits the two
 * keys in a fixed order.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UIElement_ColorPickerJsonAdapter(moshi: Moshi) : JsonAdapter<UIElement.ColorPicker>() {
    /**
     * Indices 0 and 1 returned by selectName map to these names in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "properties")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")

    private val propertiesAdapter: JsonAdapter<UIElement.ColorPicker.Properties> =
            moshi.adapter(UIElement.ColorPicker.Properties::class.java, emptySet(), "properties")

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("UIElement.ColorPicker").append(')')
        }

    override fun fromJson(reader: JsonReader): UIElement.ColorPicker {
        var label: String? = null
        var properties: UIElement.ColorPicker.Properties? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here as unexpectedNull, which is distinct from a key
                // that is absent.
                0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                1 -> properties = propertiesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("properties", "properties", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Any other key is discarded, including the "type" label when the object
                    // arrives through the polymorphic adapter.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null, and that raises missingProperty.
        return UIElement.ColorPicker(
                label = label ?: throw Util.missingProperty("label", "label", reader),
                properties = properties ?: throw Util.missingProperty("properties", "properties", reader))
    }

    override fun toJson(writer: JsonWriter, value: UIElement.ColorPicker?) {
        // A nullable value must go through nullSafe() instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value.properties)
        writer.endObject()
    }
}
