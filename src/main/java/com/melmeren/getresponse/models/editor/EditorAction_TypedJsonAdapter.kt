/*
 * Moshi adapter that turns a JSON object with "type", "element" and "properties" keys into an
 * EditorAction.Typed and writes one back. On reading, it collects the fields, records in a bitmask
 * which optional ones were present, and then calls a reflective constructor that takes that mask.
 * Optional fields that were absent keep the constructor's defaults. The constructor lookup is
 * cached in a field shared by all calls. Writing emits all three keys in a fixed order.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EditorAction_TypedJsonAdapter(moshi: Moshi) : JsonAdapter<EditorAction.Typed>() {

    @Volatile
    private var constructorRef: Constructor<EditorAction.Typed>? = null

    /**
     * The index of each name here is the value selectName returns, so its order must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "element", "properties")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "element")

    private val nullableMutableMapOfStringAnyAdapter: JsonAdapter<MutableMap<String, Any>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Any::class.java
            ),
            emptySet(),
            "properties"
        )

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("EditorAction.Typed").append(')')
    }

    override fun fromJson(reader: JsonReader): EditorAction.Typed {
        var type: String? = null
        var element: String? = null
        var properties: MutableMap<String, Any>? = null
        // Bits left set mark fields that fall back to the constructor's default values
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"type":"x","element":"e"} clears only bit 1, leaving mask0 at -3, so
            // properties takes its default while element takes "e".
            when (reader.selectName(options)) {
                // "type" may not be JSON null, but "element" and "properties" accept an explicit
                // null, which clears their bit and so replaces the default with null.
                0 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> {
                    element = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    properties = nullableMutableMapOfStringAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The extra Int and marker parameters select the Kotlin-generated constructor that applies
        // defaults according to the mask.
        val localConstructor: Constructor<EditorAction.Typed> = this.constructorRef
            ?: EditorAction.Typed::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                MutableMap::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // A missing "type" is reported only after the whole object has been read; the final null
        // fills the marker slot.
        return localConstructor.newInstance(
            type ?: throw Util.missingProperty("type", "type", reader),
            element,
            properties,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: EditorAction.Typed?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null element or properties are passed to the writer as nulls; whether those keys appear
        // depends on the writer's null-serialization setting.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("element")
        nullableStringAdapter.toJson(writer, value.element)
        writer.name("properties")
        nullableMutableMapOfStringAnyAdapter.toJson(writer, value.properties as MutableMap<String, Any>?)
        writer.endObject()
    }
}
