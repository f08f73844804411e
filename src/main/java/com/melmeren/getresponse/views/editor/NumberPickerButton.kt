/*
 * A press-and-hold button that turns touch events into onTick calls through two subjects.
 * ACTION_DOWN emits on downSubject, which fires one tick and starts a 200 ms main-thread interval.
 * UP or CANCEL emits on upSubject, ending that interval.
 */
package com.melmeren.getresponse.views.editor

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class NumberPickerButton(context: Context, attributeSet: AttributeSet) : ImageView(context, attributeSet) {

    private val downSubject = PublishSubject.create<Unit>()
    private val upSubject = PublishSubject.create<Unit>()

    var onTick: (Int) -> Unit = {}

    init {
        // One tick on press, then repeated ticks while held; steps grow to 5 after the first few
        downSubject.doOnNext {
            onTick.invoke(1)
        }.switchMap {
            // switchMap drops any still-running interval when a new press arrives.
            Observable.interval(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).takeUntil(upSubject)
        }.subscribe {
            // The interval counts from 0, so emissions 0 through 5 (about 1.2 s of holding) step
            // by 1.
            onTick.invoke(if (it <= 5) 1 else 5)
        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            downSubject.onNext(Unit)
        }

        if ((event.action == MotionEvent.ACTION_CANCEL) || (event.action == MotionEvent.ACTION_UP)) {
            upSubject.onNext(Unit)
        }

        // Keeps a parent from intercepting the gesture, so the matching UP or CANCEL reaches this
        // view.
        parent.requestDisallowInterceptTouchEvent(true)
        return true
    }
}
