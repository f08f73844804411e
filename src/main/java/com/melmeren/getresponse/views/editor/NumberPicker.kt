/*
 * A composite picker that inflates a label between minus and plus buttons. Each button tick
 * subtracts or adds the tick size. The value setter clamps the result to 0..100, notifies
 * onValueChanged and then updates the label, but only when the clamped value differs.
 */
package com.melmeren.getresponse.views.editor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melmeren.getresponse.R
import kotlin.math.max
import kotlin.math.min

class NumberPicker(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    var onValueChanged: (Int) -> Unit = {}

    init {
        View.inflate(context, R.layout.view_number_picker, this)

        findViewById<NumberPickerButton>(R.id.minusButton).onTick = {
            value -= it
        }

        findViewById<NumberPickerButton>(R.id.plusButton).onTick = {
            value += it
        }
    }


    /**
     * The initializer bypasses the setter, so the label keeps its layout text until the first
     * change.
     */
    var value: Int = 0
        set(value) {
            // Example: at 98, a plus tick of 5 gives 103, which clamps to 100. Further ticks leave
            // 100 unchanged and fire nothing.
            val newValue = min(max(0, value), 100)

            if (field != newValue) {
                field = newValue
                onValueChanged.invoke(newValue)
                findViewById<TextView>(R.id.valueView).text = newValue.toString()
            }

        }

}
