/*
 * Paints a colour swatch as this view's background: 0 shows a transparency-pattern drawable, and
 * any other value gets a rounded GradientDrawable filled with that colour.
 */
package com.melmeren.getresponse.views.editor

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.melmeren.getresponse.R

class ColorView(context: Context, attributeSet: AttributeSet) : AppCompatImageView(context, attributeSet) {

    fun setColor(value: Int) {
        if (value == 0) { //for transparent color
            background = ContextCompat.getDrawable(context, R.drawable.ic_icon_transparent_big)
            return
        }
        val drawable = GradientDrawable().apply {
            setColor(value)
            // -1 is opaque white as an ARGB int, and only it gets the gray border dimension; other
            // colours are given a width of -1.
            setStroke(if (value == -1) resources.getDimensionPixelSize(R.dimen.editor_color_stoke) else -1, ContextCompat.getColor(context, R.color.graph_gray))
            cornerRadius = resources.getDimensionPixelSize(R.dimen.editor_color_round).toFloat()
        }
        background = drawable
    }
}
