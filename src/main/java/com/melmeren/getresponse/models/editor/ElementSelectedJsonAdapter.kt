/*
 * Moshi adapter that reads and writes ElementSelected as a JSON object with "id" and "properties".
 * Both keys are required: a JSON null in either throws unexpectedNull while reading, and a key
 * absent after the whole object has been read throws missingProperty. Because neither field has a
 * default, the data class constructor is called directly, with no bitmask or reflection. Keys
 * other than these two are skipped.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ElementSelectedJsonAdapter(moshi: Moshi) : JsonAdapter<ElementSelected>() {

    /**
     * Positions here are the indices that selectName returns in fromJson, so the order must stay
     * in step with the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "properties")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val mutableMapOfStringAnyAdapter: JsonAdapter<MutableMap<String, Any>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Any::class.java
            ),
            emptySet(),
            "properties"
        )

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ElementSelected").append(')')
    }

    override fun fromJson(reader: JsonReader): ElementSelected {
        var id: String? = null
        var properties: MutableMap<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> properties = mutableMapOfStringAnyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("properties", "properties", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ElementSelected(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            properties = properties
                ?: throw Util.missingProperty("properties", "properties", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ElementSelected?) {
        // Nullable values are left to a nullSafe() wrapper, so this adapter itself rejects them.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("properties")
        mutableMapOfStringAnyAdapter.toJson(writer, value.properties)
        writer.endObject()
    }
}
