/*
 * Adds a RecyclerView extension that attaches the standard divider with a margin and per-position
 * visibility. Java callers see it under the class name set here.
 */
@file:JvmName("RecyclerViewUtilsKt")

package com.melmeren.getresponse.utils.ui

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

import com.melmeren.getresponse.R
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * The Kotlin lambda is adapted to the library's VisibilityProvider, which decides for each
 * position whether that divider is hidden.
 */
fun RecyclerView.attachDefaultHorizontalDivider(visibilityProvider : (Int, RecyclerView) -> Boolean, @DimenRes marginRes: Int = R.dimen.default_margin) {
    addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
            .visibilityProvider(FlexibleDividerDecoration.VisibilityProvider { position, recyclerView -> visibilityProvider(position, recyclerView) })
            .marginResId(marginRes)
            .colorResId(R.color.divider_list_color)
            .sizeResId(R.dimen.divider_height)
            .build())
}
