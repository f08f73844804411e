/*
 * Shows a list of info card rows in the inflated itemsView list, with separate layouts for title
 * rows and item rows. The adapter's creators map each row class to its layout and binding
 * function. Assigning items hands the list straight to that adapter. The divider check asks the
 * same adapter whether a position holds a title.
 */
package com.melmeren.getresponse.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.melmeren.getresponse.R
import com.melmeren.getresponse.databinding.ItemViewInfoCardItemBindingImpl
import com.melmeren.getresponse.databinding.ItemViewInfoCardTitleBindingImpl
import com.melmeren.getresponse.utils.ui.attachDefaultHorizontalDivider
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import kotlinx.android.synthetic.main.view_info_card.view.itemsView

class InfoCardView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val adapter = BindingRVAdapter()

    init {
        // Inflation must come first: the synthetic itemsView lookup below searches this view's
        // children, which exist only after the layout is inflated.
        View.inflate(context, R.layout.view_info_card, this)

        // Row titles are string resource ids, resolved here with the view's context.
        adapter.creators[TypeResolver(InfoCardTitle::class.java)] = ViewBinder(R.layout.item_view_info_card_title, fun ItemViewInfoCardTitleBindingImpl.(item: InfoCardTitle) {
            itemTitleView.text = context.getString(item.title)
        })

        adapter.creators[TypeResolver(InfoCardItem::class.java)] = ViewBinder(R.layout.item_view_info_card_item, fun ItemViewInfoCardItemBindingImpl.(item: InfoCardItem) {
            itemTitleView.text = context.getString(item.title)
            itemDescriptionView.text = item.description
        })

        itemsView.adapter = adapter

        // Title rows get a divider
        itemsView.attachDefaultHorizontalDivider({ pos, _ -> adapter.getItem(pos) is InfoCardTitle })
    }

    @Suppress("UNCHECKED_CAST")
    var items: List<InfoCardRow>
        get() = adapter.data as List<InfoCardRow>
        set(value) {
            // The binders registered above choose each row's layout by its class.
            adapter.data = value
        }
}
