/*
 * Ties Rx subscriptions to an owner or to a view. bind keeps at most one live disposable per view
 * and disposes the previous one when a new one is bound.
 */
package com.melmeren.getresponse.extensions

import android.view.View
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.WeakHashMap

val bindMap = WeakHashMap<View, WeakReference<Disposable>>()

fun Disposable.register(registrants: DisposableRegistrants): Disposable {
    registrants.registerDisposable(this)
    return this
}

fun Disposable.bind(view: View): Disposable {
    bindMap[view]?.get()?.let(Disposable::dispose)
    bindMap[view] = WeakReference(this)
    return this
}
