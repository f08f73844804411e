/*
 * An image view that flips between unselected and selected with a two-stage Y rotation. It first
 * turns from 0 to -90 degrees and applies the new state through setVisibleImage while edge-on. It
 * then turns from 90 back to 0. The callbacks let the caller swap the image at that moment.
 * objectAnimator holds whichever half is running so a later updateState can cancel it.
 */
package com.melmeren.getresponse.views.image

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class FlipImageView constructor(
    context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private var objectAnimator: ObjectAnimator? = null
    var onSelectedSelected: ((AppCompatImageView) -> Unit)? = null
    var onDeSelectedSelected: ((AppCompatImageView) -> Unit)? = null

    fun updateState(selected: Boolean) {
        // cancel also fires onAnimationEnd, so listeners are removed first; otherwise a cancelled
        // flip would still apply its state and start its second half.
        objectAnimator?.takeIf { it.isRunning }?.let {
            it.removeAllListeners()
            it.cancel()
            rotationY = 0f
        }
        objectAnimator = null
        // After an interrupted first half, isSelected is still the old state. For example, a flip
        // to true is cut off, then updateState(false) returns here and the view rests unrotated
        // and unselected.
        if (isSelected == selected) return

        objectAnimator = ObjectAnimator.ofFloat(this, "rotationY", 0f, -90f).also {
            // Each half lasts 300 / 2 = 150 ms.
            it.duration = TICK_ANIMATION_TIME.toLong() / 2
        }
        objectAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                setVisibleImage(selected)
                objectAnimator = ObjectAnimator.ofFloat(this@FlipImageView, "rotationY", 90f, 0f).also {
                    it.duration = TICK_ANIMATION_TIME.toLong() / 2
                }
                objectAnimator!!.start()
            }
        })
        objectAnimator!!.start()
    }

    fun setVisibleImage(selected: Boolean) {
        // Set before the callbacks so they observe the new state.
        isSelected = selected
        if (isSelected) {
            onSelectedSelected?.invoke(this)
        } else {
            onDeSelectedSelected?.invoke(this)
        }
    }

    companion object {
        private const val TICK_ANIMATION_TIME = 300
    }
}
