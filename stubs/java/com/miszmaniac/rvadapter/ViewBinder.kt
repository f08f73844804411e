// Stand-in for RVAdapter (com.miszmaniac.rvadapter): a row layout and the code that binds an item
// into it, written from the app's callers.
package com.miszmaniac.rvadapter

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding

/**
 * [layout] is inflated through data binding and [binder] runs with the row's binding as receiver.
 * Callers write the binder either as a receiver lambda (`{ item -> titleView.text = ... }`) or
 * as a two-parameter lambda (`{ binding, item -> ... }`); the second form goes through [Binder].
 */
class ViewBinder<B : ViewDataBinding, T>(@LayoutRes val layout: Int, val binder: B.(T) -> Unit) {

    constructor(@LayoutRes layout: Int, binder: Binder<B, T>) : this(layout, { binder.bind(this, it) })

    fun interface Binder<B, T> {
        fun bind(binding: B, item: T)
    }
}
