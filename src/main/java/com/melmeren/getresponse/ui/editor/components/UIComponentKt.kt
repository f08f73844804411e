/*
 * Extensions that hook a component into a RecyclerView binding adapter, keyed by its data type,
 * and offer bind with a second argument order.
 */
@file:JvmName("UIComponentKt")

package com.melmeren.getresponse.ui.editor.components

import androidx.databinding.ViewDataBinding

import com.melmeren.getresponse.models.editor.ElementSelected
import com.melmeren.getresponse.ui.editor.ActionDispatcher
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder

// Registers this component's layout and binder on the adapter for items of type DataType.
inline fun <LayoutBindingClass : ViewDataBinding, reified DataType> UIComponent<LayoutBindingClass, DataType>.register(
    adapter: BindingRVAdapter,
    element: ElementSelected,
    dispatcher: ActionDispatcher
) {
    // The binding becomes the lambda's receiver. Element and dispatcher are captured here, so
    // every item bound through this entry uses the same ones.
    val function: LayoutBindingClass.(DataType) -> Unit =
        { componentInfo -> this@register.bind(this, element, componentInfo, dispatcher) }
    // The entry is keyed by DataType's runtime class, which is why DataType must be reified and
    // the function inline.
    adapter.creators[TypeResolver(DataType::class.java)] = ViewBinder(
        layoutId,
        function
    )
}

/**
 * Same as the member bind with element and componentInfo swapped; the call below resolves to the
 * member.
 */
fun <LayoutBindingClass : ViewDataBinding, DataType> UIComponent<LayoutBindingClass, DataType>.bind(
    binding: LayoutBindingClass,
    componentInfo: DataType,
    element: ElementSelected,
    dispatcher: ActionDispatcher
) {
    bind(binding, element, componentInfo, dispatcher)
}
