/*
 * Loads the item list from the screen's extras into the view, and passes a chosen item to
 * navigation.sendAcceptToAddFilter.
 */
package com.melmeren.getresponse.ui.contacts.filter.steps.list

import android.os.Bundle
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import java.io.Serializable

class AddFilterListPresenter(
        private val navigation: GrNavigation) : BasePresenter<AddFilterListContract.View>(), AddFilterListContract.Presenter {

    companion object {
        const val KEY_ITEMS = "items"
    }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // Expects the extras to hold a List under KEY_ITEMS, as AddFilterListFragment.create
        // stores it; if the key is missing, the cast throws.
        view.showItems(extras.getSerializable(KEY_ITEMS) as List<Serializable>)
    }

    override fun onItemClicked(item: Serializable) {
        navigation.sendAcceptToAddFilter(item)
    }

}
