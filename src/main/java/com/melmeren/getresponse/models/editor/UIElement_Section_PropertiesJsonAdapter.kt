/*
 * Converts UIElement.Section.Properties to and from a JSON object whose only required field,
 * children, is an array of UIElement. The list adapter is requested from Moshi for the
 * parameterized type List<UIElement>. Each child is therefore decoded and encoded by whatever
 * adapter that Moshi instance supplies for UIElement.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UIElement_Section_PropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<UIElement.Section.Properties>() {
    private val options: JsonReader.Options = JsonReader.Options.of("children")

    private val listOfUIElementAdapter: JsonAdapter<List<UIElement>> = moshi.adapter(Types.newParameterizedType(List::class.java, UIElement::class.java), emptySet(), "children")

    /**
     * Capacity is exact: 21 prefix characters, 28 for the type name and one parenthesis make 50.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("UIElement.Section.Properties")
        append(')')
    }

    override fun fromJson(reader: JsonReader): UIElement.Section.Properties {
        var children: List<UIElement>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and gives an empty list; only a JSON null here is
                // rejected.
                0 -> children = listOfUIElementAdapter.fromJson(reader) ?: throw Util.unexpectedNull("children",
                        "children", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UIElement.Section.Properties(
            children = children ?: throw Util.missingProperty("children", "children", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UIElement.Section.Properties?) {
        // Rejecting null instead of writing a JSON null matches fromJson, which never returns
        // null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("children")
        listOfUIElementAdapter.toJson(writer, value.children)
        writer.endObject()
    }
}
