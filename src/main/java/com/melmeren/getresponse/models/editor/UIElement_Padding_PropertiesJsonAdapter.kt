/*
 * Converts UIElement.Padding.Properties to and from a JSON object with one required string,
 * orientation. Reading matches names against a prebuilt options table and hands the value to a
 * string adapter taken from the Moshi instance. Writing emits that one field through the same
 * adapter.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UIElement_Padding_PropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<UIElement.Padding.Properties>() {
    private val options: JsonReader.Options = JsonReader.Options.of("orientation")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "orientation")

    /**
     * Capacity matches the result exactly: 21 characters of prefix, 28 of type name and the
     * closing parenthesis give 50.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("UIElement.Padding.Properties")
        append(')')
    }

    override fun fromJson(reader: JsonReader): UIElement.Padding.Properties {
        var orientation: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> orientation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation",
                       "orientation", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An explicit JSON null already failed as unexpectedNull, so a null here means the key
        // never appeared, as in {}.
        return UIElement.Padding.Properties(
            orientation = orientation ?: throw Util.missingProperty("orientation", "orientation", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UIElement.Padding.Properties?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orientation")
        stringAdapter.toJson(writer, value.orientation)
        writer.endObject()
    }
}
