/*
 * Maps UIElement.LineSpacing to a JSON object holding a required string label and a required
 * nested properties object. The nested object is read and written by the adapter Moshi supplies
 * for LineSpacing.Properties, so that adapter's field rules apply inside it. Writing mirrors
 * reading and emits label, then properties.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UIElement_LineSpacingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UIElement.LineSpacing>() {
  private val options: JsonReader.Options = JsonReader.Options.of("label", "properties")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  /**
   * Looked up from moshi once, when this adapter is built, and reused on every read and write.
   */
  private val propertiesAdapter: JsonAdapter<UIElement.LineSpacing.Properties> =
      moshi.adapter(UIElement.LineSpacing.Properties::class.java, emptySet(), "properties")

  override fun toString(): String = "GeneratedJsonAdapter(" + "UIElement.LineSpacing" + ")"

  override fun fromJson(reader: JsonReader): UIElement.LineSpacing {
    var label: String? = null
    var properties: UIElement.LineSpacing.Properties? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)
        // A null properties value fails here, while a missing one fails only after the loop:
        // {"label":"x"} gets through the loop and then throws the missingProperty error for
        // properties.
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
    return UIElement.LineSpacing(
        label = label ?: throw Util.missingProperty("label", "label", reader),
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UIElement.LineSpacing?) {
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
