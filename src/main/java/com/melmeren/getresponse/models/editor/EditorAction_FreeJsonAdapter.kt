/*
 * Converts EditorAction.Free to and from JSON with Moshi, passing each field to a child adapter
 * taken from the Moshi instance. fromJson accepts names in any order and skips unknown ones. It
 * rejects type or properties when they are explicitly null or missing, then builds the object
 * through a constructor that takes a default mask. toJson always writes all three names, and
 * element goes through the nullable adapter.
 */
package com.melmeren.getresponse.models.editor

import com.melmeren.getresponse.models.editor.EditorAction.Free
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class EditorAction_FreeJsonAdapter(moshi: Moshi) : JsonAdapter<Free>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "element", "properties")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "element")

  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter<Map<String, Any>>(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "properties")

  /**
   * Volatile so that a constructor found by one thread is visible to the others; a race only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Free>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("EditorAction.Free").append(')') }

  override fun fromJson(reader: JsonReader): Free {
    var type: String? = null
    var element: String? = null
    var properties: Map<String, Any>? = null
    // With every bit set, every defaulted parameter takes its default; only bit 1, for element, is
    // ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the name's index in options, or -1 for a name not listed.
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> {
          element = nullableStringAdapter.fromJson(reader)
          // Clears bit 1 so the constructor keeps the element that was read, even a null one,
          // instead of applying its default; -1 becomes -3.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> properties = mapOfStringAnyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("properties", "properties", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Constructor with default-argument mask, looked up once and cached
    val localConstructor: Constructor<Free> = this.constructorRef
        ?: Free::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Map::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Nulls were already rejected while reading, so these checks only catch names that never
    // appeared.
    return if (type == null) {
      throw Util.missingProperty("type", "type", reader)
    }
    else if (properties == null) {
      throw Util.missingProperty("properties", "properties", reader)
    }
    else {
      // The trailing null fills the marker parameter, and mask0 tells the constructor which
      // defaults to apply.
      localConstructor.newInstance(type, element, properties, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Free?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("element")
    nullableStringAdapter.toJson(writer, value.element)
    writer.name("properties")
    mapOfStringAnyAdapter.toJson(writer, value.properties)
    writer.endObject()
  }
}
