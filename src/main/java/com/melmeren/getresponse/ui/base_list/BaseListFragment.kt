/*
 * Shows a scrolling list screen and sends every user action to the presenter. The presenter drives
 * it back through show, updateCounter, updateEmptyTexts and the dot setters. On onViewBound it
 * wires up the RecyclerView, the adapter, an endless-scroll loading footer, pull-to-refresh, the
 * search box and the toolbar buttons. Subclasses supply the adapter bindings and the empty text
 * shown after filtering. Paging and refreshing both end in show, which turns off both loading
 * indicators.
 */
package com.melmeren.getresponse.ui.base_list

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.ybq.endless.Endless
import com.melmeren.getresponse.R
import com.melmeren.getresponse.extensions.lastVisibleItemChanges
import com.melmeren.getresponse.extensions.setGone
import com.melmeren.getresponse.extensions.showDialogNow
import com.melmeren.getresponse.fragments.base.HasTitle
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.lists.Counter
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import com.melmeren.getresponse.ui.filterBottomSheet.FilterSheetFragment
import com.melmeren.getresponse.ui.sortBottomSheet.SortSheetFragment
import com.melmeren.getresponse.utils.listeners.SimpleTextWatcher
import com.melmeren.getresponse.utils.ui.RecyclerViewUtils
import com.miszmaniac.rvadapter.BindingRVAdapter
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_base_list_with_headers.*

abstract class BaseListFragment :
    BaseMvpFragment<BaseListContract.View, BaseListContract.Presenter>(),
    BaseListContract.View, HasTitle {
    override val layoutId: Int? = R.layout.fragment_base_list_with_headers

    // One adapter lives for the whole fragment: subclasses register bindings on it in initAdapter,
    // and show replaces its data.
    private val adapter = BindingRVAdapter()
    val emptyViewTextId = R.string.looks_like_theres_nothing_to_display
    // Read only when updateEmptyTexts is called with true.
    abstract val emptyViewTextAfterFilterId: Int
    abstract fun initAdapter(adapter: BindingRVAdapter)
    // Stays null until onViewBound runs; every use goes through ?. so calls made earlier do
    // nothing.
    private var endless: Endless? = null

    override fun onViewBound() {
        setHasOptionsMenu(true)
        listItems.layoutManager = LinearLayoutManager(context)
        listItems.addItemDecoration(RecyclerViewUtils.getStandardHorizontalDivider(context!!))
        // Bindings are registered before the adapter is attached, so the list never asks for views
        // it cannot bind.
        initAdapter(adapter)
        listItems.adapter = adapter
        val loadingFooter = layoutInflater.inflate(R.layout.item_default_loading_footer, listItems, false)
        endless = Endless.applyTo(listItems, loadingFooter)
        endless?.setLoadMoreListener(object : Endless.LoadMoreListener {
            // The page number from Endless is ignored; the presenter decides which page comes
            // next.
            override fun onLoadMore(page: Int) {
                presenter.downloadNextPage()
            }
        })
        setupDownloadMore()
        setupSearch()
        setupButtonsClicks()
    }

    override fun lastVisibleItemChanges(): Observable<Int> = listItems.lastVisibleItemChanges()

    override fun getCustomToolbar(): Toolbar {
        return toolbarView
    }

    private fun setupButtonsClicks() {
        filterView.setOnClickListener {
            presenter.onFilterClick()
        }
        sortByView.setOnClickListener {
            presenter.onSortClick()
        }
        viewTypeSwitch.setOnClickListener {
            presenter.onViewTypeSwitch()
        }
        // fabAdd may be absent from the layout, so both the listener and the visibility setter use
        // ?.
        fabAdd?.setOnClickListener {
            presenter.onFabClick(fabAdd)
        }
        listsFilterView.setOnClickListener {
            presenter.onListFilterClicked()
        }
    }

    override fun setupButtonsVisibility(
        filterViewVisible: Boolean,
        sortByViewVisible: Boolean,
        viewTypeSwitchVisible: Boolean,
        fabVisible: Boolean,
        campaignFilterVisible: Boolean,
        textSearchVisible: Boolean
    ) {
        filterView.isVisible = filterViewVisible
        sortByView.isVisible = sortByViewVisible
        viewTypeSwitch.isVisible = viewTypeSwitchVisible
        fabAdd?.isVisible = fabVisible
        listsFilterView.isVisible = campaignFilterVisible
        // Hiding a control also hides its indicator dot, but passing true does not bring the dot
        // back; only the dot setters below show it.
        if (!filterViewVisible) {
            filersEnabled.setGone(true)
        }
        if (!campaignFilterVisible) {
            listsFilersEnabled.setGone(true)
        }
        if (!textSearchVisible) {
            magIconView.setGone(true)
            searchView.setGone(true)
        }
    }

    private fun setupSearch() {
        searchView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The whole current text is sent on every change, and the clear button stays
                // hidden while the box is empty.
                presenter.onSearchTextChanged(searchView.text.toString())
                clearSearch.setGone(searchView.text.toString().isEmpty())
            }
        })
        clearSearch.setOnClickListener {
            // Clearing goes through the text watcher, so the presenter gets "" and the clear
            // button hides itself.
            searchView.setText("")
        }
    }

    override fun initSearch(searchText: String) {
        // setText fires the watcher too, so restoring a saved search also sends it to the
        // presenter again.
        searchView.setText(searchText)
    }

    private fun setupDownloadMore() {
        // Only swipe-to-refresh is wired here; the next page is requested through the Endless
        // listener in onViewBound.
        pullDownRefreshView.setOnRefreshListener {
            presenter.onRefresh()
        }
    }

    override fun openFilterSheet(listStateStore: ListStateStore) {
        showDialogNow(FilterSheetFragment.create(listStateStore))
    }

    override fun openSortSheet(listStateStore: ListStateStore) {
        showDialogNow(SortSheetFragment.create(listStateStore))
    }

    // Each refresh or page load must end in a call to show, even with an empty list; otherwise the
    // swipe spinner and the endless footer stay visible.
    override fun show(data: List<Any>) {
        adapter.setData(data)
        emptyView.isVisible = data.isEmpty()
        pullDownRefreshView.isRefreshing = false
        endless?.loadMoreComplete()
    }

    override fun updateEmptyTexts(isAfterSearch: Boolean) {
        emptyView.text = if (isAfterSearch) {
            getString(emptyViewTextAfterFilterId)
        } else {
            getString(emptyViewTextId)
        }
    }

    override fun updateCounter(counter: Counter) {
        counterView.text = counter.toString()
        // The counter text is hidden when Counter.isEmpty is true, while its totalItems is still
        // handed to Endless as the full item count.
        counterView.isVisible = !counter.isEmpty
        endless?.setTotalItemCount(counter.totalItems)
    }

    override fun setFiltersEnabledDotVisibile(isVisible: Boolean) {
        filersEnabled.isVisible = isVisible
    }

    override fun setListsDotVisible(isVisible: Boolean) {
        listsFilersEnabled.isVisible = isVisible
    }

    override fun showInfoToast(message: Int) {
        // message is a string resource id, not literal text.
        toastUtils.showInfo(message)
    }
}
