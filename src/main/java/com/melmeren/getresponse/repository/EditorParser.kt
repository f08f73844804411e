/*
 * Converts editor JSON messages to model objects and back with one shared Moshi instance.
 * EditorAction is polymorphic: the factory picks Free or Typed by the labels "free" and "typed"
 * when reading, and serializeAction writes the matching label when writing.
 */
package com.melmeren.getresponse.repository

import com.melmeren.getresponse.models.editor.EditorAction
import com.melmeren.getresponse.models.editor.ElementSelected
import com.melmeren.getresponse.models.editor.UIElement
import com.melmeren.getresponse.models.editor.UIElements
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import java.io.IOException

class EditorParser {

    private val moshi = Moshi.Builder()
            .add(PolymorphicJsonAdapterFactory.of(EditorAction::class.java, "")
                    .withSubtype(EditorAction.Free::class.java, "free")
                    .withSubtype(EditorAction.Typed::class.java, "typed"))
            .build()

    @Throws(IOException::class)
    fun parseSelectedElement(json: String): ElementSelected {
        // Malformed JSON throws an IOException, and a literal JSON null makes the non-null
        // assertion throw.
        return moshi.adapter(ElementSelected::class.java).fromJson(json)!!
    }

    @Throws(IOException::class)
    fun parseUI(json: String): List<UIElement> {
        // Unwraps the element list from its UIElements wrapper object.
        return moshi.adapter(UIElements::class.java).fromJson(json)!!.elements
    }

    fun serializeAction(value: EditorAction): String {
        return moshi.adapter(EditorAction::class.java).toJson(value)
    }
}
