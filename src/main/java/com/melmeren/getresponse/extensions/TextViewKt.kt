/*
 * Turns a TextView into a dropdown trigger: it gets a white-tinted down arrow at its end, and a
 * click opens a modal list popup anchored to it that shows the items' titles, where picking one
 * closes the popup and runs that item's callback.
 */
package com.melmeren.getresponse.extensions

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.res.ResourcesCompat
import com.melmeren.getresponse.R

fun TextView.attachDropDownMenu(context: Context, items: List<ToolbarTitleItem>, listWidthPx: Int){
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0)


    //change drawable color
    post {
        // The tint goes to every non-null compound drawable, not only the arrow.
        val drawables = this.compoundDrawables
        drawables.filterNotNull().forEach { drawable ->
            drawable.colorFilter = PorterDuffColorFilter(
                ResourcesCompat.getColor(context.resources, R.color.white, null),
                PorterDuff.Mode.SRC_IN
            )
        }
    }
    setOnClickListener {
        // A new popup and adapter are built on every click.
        val listPopupWindow = ListPopupWindow(context)
        listPopupWindow.anchorView = this
        listPopupWindow.setDropDownGravity(Gravity.LEFT)
        listPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        listPopupWindow.width = listWidthPx
        val itemStrings = items.map { it.title }
        listPopupWindow.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, itemStrings))
        listPopupWindow.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                listPopupWindow.dismiss()
                // The position indexes items directly because itemStrings keeps the items' order;
                // the popup is dismissed before the callback runs.
                items[position].onClick.invoke()
            }
        })
        listPopupWindow.isModal = true
        listPopupWindow.show()
    }
}
