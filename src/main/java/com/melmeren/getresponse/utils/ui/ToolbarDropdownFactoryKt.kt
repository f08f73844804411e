/*
 * Attaches a themed drop-down menu to a toolbar's title. The work is posted because the title
 * TextView may not exist until the toolbar has laid out its children.
 */
@file:JvmName("ToolbarDropdownFactoryKt")

package com.melmeren.getresponse.utils.ui

import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children

import com.melmeren.getresponse.R
import com.melmeren.getresponse.extensions.ToolbarTitleItem
import com.melmeren.getresponse.extensions.attachDropDownMenu

internal fun attachMenuToTitle(toolbar: Toolbar, items: List<ToolbarTitleItem>) {
    toolbar.post {
        val title = toolbar.children.filterIsInstance<TextView>().firstOrNull()
        // Without a TextView child, nothing is attached and the items are silently dropped.
        if (title != null) {
            title.attachDropDownMenu(
                ContextThemeWrapper(toolbar.context, R.style.AppTheme),
                items,
                toolbar.context.resources.getDimensionPixelSize(R.dimen.toolbar_drop_menu_width)
            )
        }
    }
}
