/*
 * Bundles a selected page element with the property controls to show for it.
 */
package com.melmeren.getresponse.ui.editor

import com.melmeren.getresponse.models.editor.ElementSelected
import com.melmeren.getresponse.models.editor.UIElement

data class ElementSelectedInfo(
        val element: ElementSelected,
        val ui: List<UIElement>
)
