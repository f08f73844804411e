/*
 * Converts UIElement.LineSpacing.Properties to and from a JSON object with required string fields
 * orientation and modelPropertyName, the same layout used for ColorPicker.Properties. This is the
 * kind of object the LineSpacing adapter reads under its properties key. Reading gathers both
 * fields into locals and builds the object only once the closing brace is consumed.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UIElement_LineSpacing_PropertiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UIElement.LineSpacing.Properties>() {
  /**
   * Option indices drive the when below: 0 is orientation and 1 is modelPropertyName.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orientation",
      "modelPropertyName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orientation")

  override fun toString(): String = "GeneratedJsonAdapter(" + "UIElement.LineSpacing.Properties" +
      ")"

  override fun fromJson(reader: JsonReader): UIElement.LineSpacing.Properties {
    var orientation: String? = null
    var modelPropertyName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either field throws the unexpectedNull error at once instead of leaving
        // the local null.
        0 -> orientation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation",
            "orientation", reader)
        1 -> modelPropertyName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("modelPropertyName", "modelPropertyName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"orientation":"h"} leaves modelPropertyName null, so construction throws the
    // missingProperty error for that field.
    return UIElement.LineSpacing.Properties(
        orientation = orientation ?: throw Util.missingProperty("orientation", "orientation",
            reader),
        modelPropertyName = modelPropertyName ?: throw
            Util.missingProperty("modelPropertyName", "modelPropertyName", reader)
    )
  }

  /**
   * Both fields are written in this order, so the output always has exactly these two keys, even
   * when the input had extra ones.
   */
  override fun toJson(writer: JsonWriter, value: UIElement.LineSpacing.Properties?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orientation")
    stringAdapter.toJson(writer, value.orientation)
    writer.name("modelPropertyName")
    stringAdapter.toJson(writer, value.modelPropertyName)
    writer.endObject()
  }
}
