package com.melmeren.getresponse.extensions

import com.github.kubatatami.judonetworking.observers.ObservableWrapper
import com.github.kubatatami.judonetworking.observers.WrapperObserver
import io.reactivex.Observable

/**
 * Converts [ObservableWrapper] to super simple rx [Observable] which triggers every wrapper's update.
 * Does not cache the data, only forwards wrapper's subscription.
 */
fun <T> ObservableWrapper<T>.observe(): Observable<T> = Observable.create<T> { emitter ->
    val observer = object : WrapperObserver<T> {
        override fun onUpdate(item: T) {
            emitter.onNext(item)
        }
    }
    // Never completes on its own; it only forwards updates.
    addObserver(observer, true)
    // Removing the observer on disposal stops the wrapper from holding the emitter.
    emitter.setCancellable { deleteObserver(observer) }
}
