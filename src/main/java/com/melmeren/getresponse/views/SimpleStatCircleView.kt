/*
 * Draws a ring that shows value as a share of maxValue. A full secondary-colored disc is drawn
 * first, then a primary wedge starting at the top. An inner disc is then cleared so only a ring
 * remains. Measuring forces a square size and rebuilds both rectangles. initData sets the maximum
 * and then either sets the value at once or animates it up from 0.
 */
package com.melmeren.getresponse.views

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.melmeren.getresponse.R
import com.melmeren.getresponse.utils.UiUtils

class SimpleStatCircleView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var value: Float = 0.toFloat()
    private var primaryPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var secondaryPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var clearPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mainRect: RectF = RectF()
    private var internalRect: RectF = RectF()
    private var maxValue: Float = 100.0f

    init {
        // The CLEAR paint erases pixels inside this view's own layer. This leaves the centre
        // transparent over whatever lies behind.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // These defaults are replaced by the XML attributes below, which fall back to the same
        // colors.
        primaryPaint.color = ContextCompat.getColor(context, android.R.color.black)
        secondaryPaint.color = ContextCompat.getColor(context, android.R.color.darker_gray)
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SimpleStatCircleView,
            0, 0)
        try {
            primaryPaint.color = a.getColor(R.styleable.SimpleStatCircleView_primaryColor, ContextCompat.getColor(context, android.R.color.black))
            secondaryPaint.color = a.getColor(R.styleable.SimpleStatCircleView_secondaryColor, ContextCompat.getColor(context, android.R.color.darker_gray))

        } finally {
            // Recycling in finally returns the TypedArray even if reading a color throws.
            a.recycle()
        }
        setWillNotDraw(false)
    }

    /**
     * Setter used in animation
     * @param value
     */
    fun setValue(value: Float) {
        this.value = value
        invalidate()
    }

    private fun setMaxValue(value: Float) {
        maxValue = value
        invalidate()
    }

    private fun initSize() {
        mainRect[0f, 0f, measuredWidth.toFloat()] = measuredHeight.toFloat()
        // Ring thickness is width / 37 in integer division. A 370 px width gives a 10 px ring.
        // Widths under 37 give 0, so the cleared disc covers the whole circle.
        val internalSize = measuredWidth / 37
        internalRect[internalSize.toFloat(), internalSize.toFloat(), (measuredWidth - internalSize).toFloat()] = (measuredHeight - internalSize).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCircle(canvas)
    }

    private fun drawCircle(canvas: Canvas) {
        canvas.drawArc(mainRect, 0f, 360f, true, secondaryPaint)
        // Sweep is 360 * value / maxValue, drawn clockwise from -90 degrees (12 o'clock). For
        // example, 25 of 100 sweeps 90 degrees, ending at 3 o'clock.
        canvas.drawArc(mainRect, -90f, 360 * value / maxValue, true, primaryPaint)
        // This is drawn last so it removes the centre of both arcs above.
        canvas.drawArc(internalRect, 0f, 360f, true, clearPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The same size is passed for both dimensions, so the view is square.
        val size = UiUtils.measureSquare(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(size, size)
        // The rectangles depend on the measured size, so they are rebuilt after every measure.
        initSize()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initSize()
    }

    /**
     * Set the primary (used) color
     * @param primaryColor
     */
    fun setPrimaryColor(@ColorInt primaryColor: Int) {
        primaryPaint.color = primaryColor
        invalidate()
    }

    /**
     * Set the secondary (unused) color
     * @param secondColor
     */
    fun setSecondColor(@ColorInt secondColor: Int) {
        secondaryPaint.color = secondColor
        invalidate()
    }

    /**
     * Init the view with given data
     * @param value value to present, as a float it will show
     * @param max max value - value/max will be used to calculate the circle part
     * @param animate should the view be animated
     */
    fun initData(value: Float, max: Float, animate: Boolean) {
        // Duration grows with the filled share. For example, 50 of 100 gives 1000 ms. Any value at
        // or above max is capped at 2000 ms.
        val duration: Long = (Math.min(value / max, 1.0f) * 2000.0f).toLong()
        setMaxValue(max)
        if (animate) {
            // The animation always starts from 0, whatever was shown before. A negative duration
            // is clamped to 0.
            val animator = ObjectAnimator.ofFloat(this, "value", 0f, value).setDuration(Math.max(0, duration))
            animator.start()
        } else {
            setValue(value)
            setMaxValue(maxValue)
        }
    }
}
