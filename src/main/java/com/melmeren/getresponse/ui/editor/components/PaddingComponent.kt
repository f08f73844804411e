/*
 * Binds a padding editor with one picker for all sides and four per-side pickers, toggled by a
 * switch. The switch listener is set before the pickers are filled from the element's padding.
 * Only the four side pickers dispatch change actions; the all-sides picker just copies its value
 * into them.
 */
package com.melmeren.getresponse.ui.editor.components

import android.view.View

import com.melmeren.getresponse.R
import com.melmeren.getresponse.databinding.ItemEditorPaddingBinding
import com.melmeren.getresponse.models.editor.EditorActions
import com.melmeren.getresponse.models.editor.ElementSelected
import com.melmeren.getresponse.models.editor.UIElement
import com.melmeren.getresponse.models.editor.padding
import com.melmeren.getresponse.models.editor.paddingBottom
import com.melmeren.getresponse.models.editor.paddingLeft
import com.melmeren.getresponse.models.editor.paddingRight
import com.melmeren.getresponse.models.editor.paddingTop
import com.melmeren.getresponse.ui.editor.ActionDispatcher

class PaddingComponent : UIComponent<ItemEditorPaddingBinding, UIElement.Padding>(
    R.layout.item_editor_padding
) {
    override fun bind(
        binding: ItemEditorPaddingBinding,
        element: ElementSelected,
        componentInfo: UIElement.Padding,
        dispatcher: ActionDispatcher
    ) {
        binding.labelView.text = componentInfo.label

        // Unchecked shows the single all-sides picker; checked shows the four side pickers.
        binding.individualSwitch.setOnCheckedChangeListener { _, checked ->
            binding.allGroup.visibility = if (checked.not()) View.VISIBLE else View.GONE
            binding.individualGroup.visibility = if (checked) View.VISIBLE else View.GONE

            if (!checked) {
                // Returning to one value keeps the smallest side, so sides 4, 8, 4, 12 set the
                // all-sides picker to 4.
                binding.allPicker.value =
                    listOf(
                        binding.leftPicker.value,
                        binding.topPicker.value,
                        binding.rightPicker.value,
                        binding.bottomPicker.value
                    ).min()!!
            }
        }

        // The switch is checked only when the padding list holds more than one distinct value:
        // 4,4,4,4 gives size 1 and leaves it unchecked, while 4,8,4,8 gives 2 and checks it.
        // Because the listener is already set, a change of state here runs the visibility logic
        // above.
        binding.individualSwitch.isChecked = element.properties.padding.distinct().size > 1
        // Expects padding to hold at least one entry. A null first entry shows 0.
        binding.allPicker.value = element.properties.padding.let { it[0] } ?: 0
        // A missing value for any side shows 0.
        binding.leftPicker.value = element.properties.paddingLeft ?: 0
        binding.topPicker.value = element.properties.paddingTop ?: 0
        binding.rightPicker.value = element.properties.paddingRight ?: 0
        binding.bottomPicker.value = element.properties.paddingBottom ?: 0

        // This callback dispatches nothing itself; it only pushes v into each side picker.
        binding.allPicker.onValueChanged = { v ->
            binding.leftPicker.value = v
            binding.topPicker.value = v
            binding.rightPicker.value = v
            binding.bottomPicker.value = v
        }

        // Each side picker sends one action for the element's id whose lambda sets only its own
        // side, here paddingLeft, to v.
        binding.leftPicker.onValueChanged = { v ->
            dispatcher.dispatchAction(
                EditorActions.changeElementProperty(
                    element.id
                ) {
                    paddingLeft = (
                        v
                    )
                }
            )
        }

        binding.topPicker.onValueChanged = { v ->
            dispatcher.dispatchAction(
                EditorActions.changeElementProperty(
                    element.id
                ) {
                    paddingTop = (
                        v
                    )
                }
            )
        }

        binding.rightPicker.onValueChanged = { v ->
            dispatcher.dispatchAction(
                EditorActions.changeElementProperty(
                    element.id
                ) {
                    paddingRight = (
                        v
                    )
                }
            )
        }

        binding.bottomPicker.onValueChanged = { v ->
            dispatcher.dispatchAction(
                EditorActions.changeElementProperty(
                    element.id
                ) {
                    paddingBottom = (
                        v
                    )
                }
            )
        }
    }
}
