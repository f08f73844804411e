/*
 * Binds a line spacing picker. It shows the label and checks the radio button that matches the
 * element's current line height. Each later selection becomes a property change action sent
 * through the dispatcher.
 */
package com.melmeren.getresponse.ui.editor.components

import com.melmeren.getresponse.R
import com.melmeren.getresponse.databinding.ItemEditorLineSpacingBinding
import com.melmeren.getresponse.models.editor.EditorActions
import com.melmeren.getresponse.models.editor.ElementSelected
import com.melmeren.getresponse.models.editor.UIElement
import com.melmeren.getresponse.models.editor.lineHeight
import com.melmeren.getresponse.ui.editor.ActionDispatcher

class LineSpacingComponent : UIComponent<ItemEditorLineSpacingBinding, UIElement.LineSpacing>(
    R.layout.item_editor_line_spacing
) {
    override fun bind(
        binding: ItemEditorLineSpacingBinding,
        element: ElementSelected,
        componentInfo: UIElement.LineSpacing,
        dispatcher: ActionDispatcher
    ) {
        binding.labelView.text = componentInfo.label

        // A null line height leaves the group as it is. Only the exact values 1.1, 1.2, 1.4 and
        // 1.8 check a button, so a stored 1.5 checks none.
        element.properties.lineHeight?.let {
            when (it) {
                1.1 -> binding.groupView.check(R.id.lineSpacing1View)
                1.2 -> binding.groupView.check(R.id.lineSpacing2View)
                1.4 -> binding.groupView.check(R.id.lineSpacing3View)
                1.8 -> binding.groupView.check(R.id.lineSpacing4View)
            }
        }

        // This listener is attached after the initial check, so restoring the stored value above
        // is not reported by it. Any id other than the first three, including the -1 a cleared
        // group reports, maps to 1.8.
        binding.groupView.setOnCheckedChangeListener { group, checkedId ->
            val value = when (checkedId) {
                R.id.lineSpacing1View -> 1.1
                R.id.lineSpacing2View -> 1.2
                R.id.lineSpacing3View -> 1.4
                else -> 1.8
            }
            // The changed property comes from componentInfo.properties, not from a fixed name.
            dispatcher.dispatchAction(
                EditorActions.changeElementProperty(
                    element.id,
                    componentInfo.properties,
                    value
                )
            )
        }
    }
}
