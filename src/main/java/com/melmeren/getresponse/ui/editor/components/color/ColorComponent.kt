/*
 * Shows one color property of the selected element as a row with a label, a swatch and the color's
 * name, and opens a color picker screen when the row is tapped. The current value comes from the
 * element's properties and falls back to the transparent string resource when no value is stored.
 * The picker's callback writes the chosen value back into those properties and repaints the row.
 */
package com.melmeren.getresponse.ui.editor.components.color

import com.melmeren.getresponse.R
import com.melmeren.getresponse.databinding.ItemEditorColorBinding
import com.melmeren.getresponse.extensions.parseColor
import com.melmeren.getresponse.models.editor.ElementSelected
import com.melmeren.getresponse.models.editor.from
import com.melmeren.getresponse.models.editor.setProperty
import com.melmeren.getresponse.models.editor.UIElement
import com.melmeren.getresponse.ui.editor.ActionDispatcher
import com.melmeren.getresponse.ui.editor.components.ComponentNavigator
import com.melmeren.getresponse.ui.editor.components.UIComponent

class ColorComponent(private val navigator: ComponentNavigator) :
        UIComponent<ItemEditorColorBinding, UIElement.ColorPicker>(R.layout.item_editor_color) {
    override fun bind(binding: ItemEditorColorBinding, element: ElementSelected, componentInfo: UIElement.ColorPicker, dispatcher: ActionDispatcher): Unit = with(binding) {
        labelView.text = componentInfo.label
        // The stored value is read through the component's property keys, so a null result means
        // this element has no value for the color yet.
        val color = element.properties.from<String?>(componentInfo.properties) ?: root.context.getString(R.string.transparent)
        setColor(color)
        root.setOnClickListener {
            navigator.pushComponent(ColorPickerComponent(navigator) { newColor: String ->
                element.properties.setProperty(componentInfo.properties, newColor)
                setColor(newColor)
            }, element, componentInfo)
        }
    }

    private fun ItemEditorColorBinding.setColor(color: String) {
        // capitalize upper-cases only the first character, so a hex value such as "#ff0000" is
        // shown unchanged.
        colorValueView.text = color.capitalize()
        colorView.setColor(color.parseColor())
    }
}
