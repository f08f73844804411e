/*
 * Declares the calls that show editor components for a selected element: one adds a component with
 * its data, the others remove one or all.
 */
package com.melmeren.getresponse.ui.editor.components

import androidx.databinding.ViewDataBinding

import com.melmeren.getresponse.models.editor.ElementSelected

interface ComponentNavigator {
    fun <LayoutBindingClass : ViewDataBinding, DataType> pushComponent(
        component: UIComponent<LayoutBindingClass, DataType>,
        element: ElementSelected,
        componentInfo: DataType
    )

    fun pop()

    fun popAll()
}
