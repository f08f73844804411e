/*
 * Full-screen color picker: a grid of preset swatches plus a row of recently chosen colors, both
 * filled by BindingRVAdapter. bind marks the element's stored color as selected, fills the grid
 * and lays it out in seven columns. Every tap goes through setColor, which records the choice,
 * dispatches a property-change action, refreshes the grid, calls the caller's callback and updates
 * the recent list. The recent list lives in the companion object, so all instances share it and it
 * outlasts a single opening of the picker.
 */
package com.melmeren.getresponse.ui.editor.components.color

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.melmeren.getresponse.R
import com.melmeren.getresponse.databinding.ItemEditorColorPickerBinding
import com.melmeren.getresponse.databinding.ItemSelectableColorViewBinding
import com.melmeren.getresponse.databinding.ItemTransparentBinding
import com.melmeren.getresponse.extensions.parseColor
import com.melmeren.getresponse.models.editor.EditorActions
import com.melmeren.getresponse.models.editor.ElementSelected
import com.melmeren.getresponse.models.editor.from
import com.melmeren.getresponse.models.editor.UIElement
import com.melmeren.getresponse.ui.editor.ActionDispatcher
import com.melmeren.getresponse.ui.editor.components.ComponentNavigator
import com.melmeren.getresponse.ui.editor.components.UIComponent
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder

class ColorPickerComponent(private val navigator: ComponentNavigator, private val onColorChange: (String) -> Unit) :
        UIComponent<ItemEditorColorPickerBinding, UIElement.ColorPicker>(R.layout.item_editor_color_picker) {
    companion object {
        /**
         * Used both as the grid's column count and as the cap on the recent list.
         */
        private const val MAX_RECENT_COLORS = 7
        //list of recent colors, stored in companion object to remember a state for this object. If we would use an instance variable most likely this object would be recreated on subsequent usage
        private var recentColors: List<String> = emptyList()
        /**
         * The trailing Unit is its own item type, which the adapter draws with the transparent
         * layout.
         */
        private val DEFAULT_COLORS = listOf(
                "#000000", "#4F4F4F",
                "#828282", "#818E9B", "#BDBDBD", "#F2F2F2", "#FFFFFF", "#FF5E58", "#FFC048", "#FBE65D", "#4CD964", "#34AADC",
                "#007AFF", "#F7718D", "#FF3B30", "#FF9500", "#FFD32A", "#04C56B", "#10BCF9", "#3D40C6", "#F53B7D", "transparent", Unit
        )
    }

    /**
     * Assigned in bind before any swatch is bound; it holds "" when nothing is stored, so no
     * swatch is marked.
     */
    private lateinit var selectedColor: String
    private val colorAdapter = BindingRVAdapter()
    private val recentAdapter = BindingRVAdapter()

    override fun bind(binding: ItemEditorColorPickerBinding, element: ElementSelected, componentInfo: UIElement.ColorPicker, dispatcher: ActionDispatcher): Unit = with(binding) {
        toolbar.titleView.text = componentInfo.label
        toolbar.backView.setOnClickListener { navigator.pop() }
        val storedColor: String? = element.properties.from(componentInfo.properties)
        selectedColor = storedColor ?: ""
        colorsView.apply {
            adapter = prepareColorAdapter(colorAdapter, dispatcher, element, componentInfo).also {
                it.data = DEFAULT_COLORS
            }
            layoutManager = GridLayoutManager(context, MAX_RECENT_COLORS).also {
                it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // the last item fills the remaining space of its row
                    override fun getSpanSize(position: Int): Int {
                        // There are 23 default items, so positions 21 and 22 start the fourth row.
                        // The "transparent" string takes 1 span and the Unit tile takes 6, which
                        // fills all 7 columns.
                        return if (position == colorAdapter.data.lastIndex)
                            6
                        else
                            1
                    }
                }
            }
        }
        recentColorsView.apply {
            adapter = prepareColorAdapter(recentAdapter, dispatcher, element, componentInfo).also {
                it.data = recentColors
            }
        }
        // Stays hidden until some color has been picked.
        recentColorsTitle.visibility = if(recentColors.isEmpty()) View.GONE else View.VISIBLE

    }

    private fun ItemEditorColorPickerBinding.prepareColorAdapter(
            colorAdapter: BindingRVAdapter,
            dispatcher: ActionDispatcher,
            element: ElementSelected,
            componentInfo: UIElement.ColorPicker
    ): BindingRVAdapter {
        val bindColor: ItemSelectableColorViewBinding.(String) -> Unit = { color ->
            colorView.setColor(color.parseColor())
            selectedView.visibility = if (color != selectedColor) View.INVISIBLE else View.VISIBLE
            root.setOnClickListener {
                // Tapping the already-selected swatch dispatches nothing.
                if (color != selectedColor) {
                    this@prepareColorAdapter.setColor(color, dispatcher, element, componentInfo)
                }
            }
        }
        // The adapter picks a layout by the item's runtime class: String items get a swatch and
        // Unit items get the transparent tile.
        colorAdapter.creators[TypeResolver(String::class.java)] = ViewBinder(R.layout.item_selectable_color_view, bindColor)
        val bindTransparent: ItemTransparentBinding.(Unit) -> Unit = {
            root.setOnClickListener {
                if(selectedColor != "transparent") {
                    this@prepareColorAdapter.setColor("transparent", dispatcher, element, componentInfo)
                }
            }
        }
        colorAdapter.creators[TypeResolver(Unit::class.java)] = ViewBinder(R.layout.item_transparent, bindTransparent)
        return colorAdapter
    }

    private fun ItemEditorColorPickerBinding.setColor(color: String, dispatcher: ActionDispatcher, element: ElementSelected, componentInfo: UIElement.ColorPicker) {
        // This must be set before the refresh below so the rebind moves the check mark.
        selectedColor = color
        dispatcher.dispatchAction(EditorActions.changeElementProperty(element.id, componentInfo.properties, color))
        colorAdapter.notifyDataSetChanged()
        onColorChange(color)
        recentColorsTitle.visibility = View.VISIBLE
        // The newest color comes first and distinct drops its older copy. For example, [#FF5E58,
        // #000000] plus #000000 gives [#000000, #FF5E58]. The cap keeps subList within bounds.
        recentColors = (listOf(color) + recentColors).distinct().let { colors ->
            colors.subList(0, colors.size.coerceAtMost(MAX_RECENT_COLORS))
        }
        recentAdapter.data = recentColors
    }
}
