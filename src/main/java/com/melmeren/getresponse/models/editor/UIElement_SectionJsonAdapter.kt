/*
 * Converts UIElement.Section to and from a JSON object with two required fields: a string label
 * and a nested properties object. Each field has its own delegate adapter, taken from the Moshi
 * instance at construction. Reading fills both locals in whatever order the keys arrive and builds
 * the object only after endObject.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UIElement_SectionJsonAdapter(moshi: Moshi) : JsonAdapter<UIElement.Section>() {
    private val options: JsonReader.Options = JsonReader.Options.of("label", "properties")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")

    private val propertiesAdapter: JsonAdapter<UIElement.Section.Properties> =
            moshi.adapter(UIElement.Section.Properties::class.java, emptySet(), "properties")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("UIElement.Section")
        append(')')
    }

    override fun fromJson(reader: JsonReader): UIElement.Section {
        var label: String? = null
        var properties: UIElement.Section.Properties? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for label, 1 for properties, or -1 for any other name; a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                1 -> properties = propertiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("properties",
                        "properties", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields must be present: {"label":"x"} alone fails here on properties, and the
        // exception names the missing key.
        return UIElement.Section(
            label = label ?: throw Util.missingProperty("label", "label", reader),
            properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UIElement.Section?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Output always uses the order label then properties, whatever order the input had.
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value.properties)
        writer.endObject()
    }
}
