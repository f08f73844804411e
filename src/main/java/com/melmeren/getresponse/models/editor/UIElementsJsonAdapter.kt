/*
 * Converts UIElements to and from a JSON object with one required array, elements. Reading skips
 * every unknown name and passes the array to a List<UIElement> adapter from Moshi. UIElements is
 * built only after the closing brace, so a missing or null elements key fails with a
 * JsonDataException that names the key and the reader path.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UIElementsJsonAdapter(moshi: Moshi) : JsonAdapter<UIElements>() {
    private val options: JsonReader.Options = JsonReader.Options.of("elements")

    private val listOfUIElementAdapter: JsonAdapter<List<UIElement>> = moshi.adapter(Types.newParameterizedType(List::class.java, UIElement::class.java), emptySet(), "elements")

    /**
     * 32 is exact: 21 prefix characters, 10 for UIElements and one parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("UIElements")
        append(')')
    }

    override fun fromJson(reader: JsonReader): UIElements {
        var elements: List<UIElement>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> elements = listOfUIElementAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elements",
                        "elements", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole nested value, so an unknown array or object is
                    // passed over in one call.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UIElements(
            elements = elements ?: throw Util.missingProperty("elements", "elements", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UIElements?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("elements")
        listOfUIElementAdapter.toJson(writer, value.elements)
        writer.endObject()
    }
}
