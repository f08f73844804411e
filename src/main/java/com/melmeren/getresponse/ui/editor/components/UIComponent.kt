/*
 * Base for editor components: each names a layout resource and binds that layout's binding to the
 * selected element, its data and a dispatcher.
 */
package com.melmeren.getresponse.ui.editor.components

import androidx.databinding.ViewDataBinding

import com.melmeren.getresponse.models.editor.ElementSelected
import com.melmeren.getresponse.ui.editor.ActionDispatcher

abstract class UIComponent<LayoutBindingClass : ViewDataBinding, DataType>(val layoutId: Int) {
    abstract fun bind(
        binding: LayoutBindingClass,
        element: ElementSelected,
        componentInfo: DataType,
        dispatcher: ActionDispatcher
    )
}
