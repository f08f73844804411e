/*
 * Converts UIElement.ColorPicker.Properties to and from a JSON object with two required string
 * fields, orientation and modelPropertyName. fromJson collects each field into a nullable local
 * while walking the keys, then builds the object only after the whole JSON object is consumed.
 * toJson writes both fields back in a fixed order through the same string adapter.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UIElement_ColorPicker_PropertiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UIElement.ColorPicker.Properties>() {
  /**
   * selectName returns a name's position in this list, so branch 0 means orientation and branch 1
   * means modelPropertyName; reordering the names means reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orientation",
      "modelPropertyName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orientation")

  override fun toString(): String = "GeneratedJsonAdapter(" + "UIElement.ColorPicker.Properties" +
      ")"

  override fun fromJson(reader: JsonReader): UIElement.ColorPicker.Properties {
    var orientation: String? = null
    var modelPropertyName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, while a repeated key just overwrites the
        // earlier value.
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
    // Keys may arrive in any order, so an absent key is only detected here, after endObject, where
    // it raises the missingProperty error.
    return UIElement.ColorPicker.Properties(
        orientation = orientation ?: throw Util.missingProperty("orientation", "orientation",
            reader),
        modelPropertyName = modelPropertyName ?: throw
            Util.missingProperty("modelPropertyName", "modelPropertyName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UIElement.ColorPicker.Properties?) {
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
