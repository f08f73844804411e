/*
 * Reads and writes UIElement.Divider as a JSON object that carries no fields: every key on input
 * is discarded, and output is always the empty object {}.
 */
package com.melmeren.getresponse.models.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UIElement_DividerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UIElement.Divider>() {
  /**
   * With no names registered, selectName returns -1 for every key, so every key goes to the skip
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = "GeneratedJsonAdapter(" + "UIElement.Divider" + ")"

  override fun fromJson(reader: JsonReader): UIElement.Divider {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UIElement.Divider()
  }

  override fun toJson(writer: JsonWriter, value: UIElement.Divider?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
