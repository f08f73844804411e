/*
 * Factories for the action messages sent to the editor, keyed by fixed action-type strings.
 */
package com.melmeren.getresponse.models.editor

/**
 * Builds actions for the editor
 */
object EditorActions {

    val clearSelection: EditorAction.Typed = EditorAction.Typed("@gr/editor/arena/uneditElement")

    /**
     * The lambda fills a fresh mutable map, so several properties can be set in one action.
     */
    fun changeElementProperty(id: String, inject: MutableMap<String, Any>.() -> Unit): EditorAction.Typed {
        return EditorAction.Typed("@gr/editor/message/changeElementProperty",
                id, mutableMapOf<String, Any>().apply(inject))
    }

    /**
     * Unlike the overload above, this returns a Free action carrying one entry keyed by the
     * property's model name.
     */
    fun changeElementProperty(id: String, properties: HasModelPropertyName, value: Any): EditorAction.Free {
        return EditorAction.Free("@gr/editor/message/changeElementProperty",
                id, mapOf(properties.modelPropertyName to value))
    }
}
