package com.melmeren.getresponse.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * Creates an [Observable] with incremental position of last visible recycler view item.
 * Trigger every scroll and also once on subscription.
 */
fun RecyclerView.lastVisibleItemChanges(): Observable<Int> =
    Flowable.create<Int>({ e ->
        e.onNext((layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
        // The value emitted on subscription is the raw position; values from scrolling are
        // position + 1.
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // An offset of 0 means the list is at the top, which always emits 1.
                if (recyclerView.computeVerticalScrollOffset() < 1) { // recycler view is not scrolled
                    e.onNext(1) // emit first item visible
                } else {
                    val manager = recyclerView.layoutManager
                    // Throws ClassCastException unless the list uses a LinearLayoutManager.
                    val lastVisible = (manager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Last visible position 9 emits 10.
                    e.onNext(lastVisible + 1) // emit incremented last visible item for list
                }
            }
        }
        addOnScrollListener(listener)
        e.setCancellable { removeOnScrollListener(listener) }
    }, BackpressureStrategy.DROP).toObservable()
