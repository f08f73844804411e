/*
 * Wraps AppBarLayout offset callbacks in an RxJava Observable that emits each vertical offset; the
 * listener is added on subscribe and removed when the subscription is disposed.
 */
package com.melmeren.getresponse.extensions

import com.google.android.material.appbar.AppBarLayout
import io.reactivex.Observable

fun AppBarLayout.observeOffsetChanges(): Observable<Int> {
    return Observable.create<Int> {
        val listener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            it.onNext(verticalOffset)
        }
        addOnOffsetChangedListener(listener)
        it.setCancellable {
            removeOnOffsetChangedListener(listener)
        }
    }
}
