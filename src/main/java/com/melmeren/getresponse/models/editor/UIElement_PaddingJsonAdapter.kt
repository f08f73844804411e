/*
 * Maps UIElement.Padding to a JSON object with a required string label and a required properties
 * object. The properties object goes through an adapter for UIElement.Padding.Properties that is
 * looked up from moshi once, at construction. fromJson walks the keys in any order and skips
 * unknown ones, then builds the Padding after endObject. toJson writes label, then properties.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UIElement_PaddingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UIElement.Padding>() {
  /**
   * Names are matched by index: 0 sets label and 1 sets properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "properties")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  private val propertiesAdapter: JsonAdapter<UIElement.Padding.Properties> =
      moshi.adapter(UIElement.Padding.Properties::class.java, emptySet(), "properties")

  override fun toString(): String = "GeneratedJsonAdapter(" + "UIElement.Padding" + ")"

  override fun fromJson(reader: JsonReader): UIElement.Padding {
    var label: String? = null
    var properties: UIElement.Padding.Properties? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)
        // An explicit null fails here at once, while an absent properties key is only caught by
        // missingProperty after the loop.
        1 -> properties = propertiesAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("properties", "properties", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value read wins, because each branch simply reassigns its
    // local.
    return UIElement.Padding(
        label = label ?: throw Util.missingProperty("label", "label", reader),
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UIElement.Padding?) {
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
