/*
 * Shows a paged, searchable list of files and folders, plus storage-quota rows, in either a list
 * or a grid layout, and hands every user action to a presenter. Clicks, search edits,
 * pull-to-refresh and scroll-to-end loading all go to the presenter. The presenter answers through
 * showItems, onLoadingFinished, the counter and filter-dot updates, and the dialog methods.
 * Confirmation and download dialogs are returned as Completables so the presenter can chain them.
 * Which row layout an item gets is decided when it is bound, by predicates that read
 * isGridEnabled, so a layout switch only takes effect once the adapter rebinds.
 */
package com.melmeren.getresponse.ui.files

import android.graphics.Point
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.github.ybq.endless.Endless
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.files.GRFileOrFolder
import com.melmeren.getresponse.api.rest.models.files.Quota
import com.melmeren.getresponse.databinding.ItemGridDefaultImageBinding
import com.melmeren.getresponse.databinding.ItemListDefaultImageBinding
import com.melmeren.getresponse.databinding.ItemQuotaBinding
import com.melmeren.getresponse.extensions.cancelPicasso
import com.melmeren.getresponse.extensions.defaultLongDate
import com.melmeren.getresponse.extensions.lastVisibleItemChanges
import com.melmeren.getresponse.extensions.setGone
import com.melmeren.getresponse.extensions.setInvisible
import com.melmeren.getresponse.extensions.showDialogNow
import com.melmeren.getresponse.extensions.showFile
import com.melmeren.getresponse.fragments.base.HasTitle
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.lists.Counter
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import com.melmeren.getresponse.ui.files.addFile.AddFileFragment
import com.melmeren.getresponse.ui.files.filter.FileFilterSheetFragment
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.ui.sortBottomSheet.SortSheetFragment
import com.melmeren.getresponse.utils.UiUtils
import com.melmeren.getresponse.utils.listeners.SimpleTextWatcher
import com.melmeren.getresponse.utils.ui.RecyclerViewUtils
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import kotlinx.android.synthetic.main.fragment_files.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class FilesFragment : BaseMvpFragment<FilesContract.View, FilesContract.Presenter>(), FilesContract.View, HasTitle {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(folder: GRFileOrFolder.Folder? = null): FilesFragment = FilesFragment().apply {
            // A null folder is stored under the "folder" key as is.
            arguments = Bundle().apply { putParcelable("folder", folder) }
        }
    }

    /**
     * Set by showDownloadDialog and cleared when that Completable's subscription is disposed;
     * while it is null, showDownloadProgress does nothing.
     */
    var downloadDialog: MaterialDialog? = null

    /**
     * Assigned in setupDownloadMore, so showItems and onLoadingFinished must not run before
     * onViewBound.
     */
    private lateinit var endless: Endless

    override val layoutId: Int? = R.layout.fragment_files
    /**
     * Koin builds the presenter with the hosting activity as its parameter.
     */
    override val presenter: FilesContract.Presenter by inject { parametersOf(activity) }

    /**
     * One adapter is shared by both layouts; its row creators are registered in setupList.
     */
    val adapter = BindingRVAdapter()

    override val title: String get() = presenter.title

    override fun getScreenName(): String = presenter.getScreenName()

    override val searchText: String get() = searchView.text.toString()

    override fun getCustomToolbar() = toolbarView

    override val subtitle: String get() = ""

    /**
     * setupList assigns filesList.adapter before setupDownloadMore attaches Endless to filesList.
     */
    override fun onViewBound() {
        setupList()
        setupSearch()
        setupDownloadMore()
        setupButtons()
    }

    private fun setupButtons() {
        filterView.setOnClickListener { presenter.onFilterClick() }
        sortByView.setOnClickListener { presenter.onSortClick() }
        viewTypeSwitch.setOnClickListener { presenter.onViewTypeSwitch() }
        fabAdd.setOnClickListener { presenter.onAddClick() }
        // The switch is hidden when landscape_enabled is true, because isGridEnabled then always
        // returns true.
        viewTypeSwitch.isVisible = isListViewTypeAvailable()

        listsFilterView.setGone(true)
        listsFilersEnabled.setGone(true)
    }

    private fun setupDownloadMore() {
        // The footer is inflated against filesList for its layout params but not attached; Endless
        // places it.
        endless = Endless.applyTo(filesList, layoutInflater.inflate(R.layout.item_default_loading_footer, filesList, false))
        endless.setLoadMoreListener { presenter.downloadNextPage() }
        pullDownRefreshView.setOnRefreshListener {
            // Resetting the total to Int.MAX_VALUE lets Endless request pages again after a
            // refresh, until showItems sets the real count.
            endless.setTotalItemCount(Int.MAX_VALUE)
            presenter.onRefresh()
        }
    }

    private fun setupSearch() {
        searchView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // No text is passed; the presenter reads it back through the searchText property.
                presenter.onSearchTextChanged()
            }
        })
        // Clearing the text fires onTextChanged, so the presenter runs the empty search too.
        clearSearch.setOnClickListener { searchView.setText("") }
    }

    override fun updateClearSearchVisibility(visible: Boolean) {
        clearSearch.setGone(!visible)
    }

    override fun openFilterSheet(showFolders: Boolean, filters: Filters) {
        // The sheet receives the folder flag and the current filters in its arguments under
        // "show_folders" and "filters".
        showDialogNow(FileFilterSheetFragment()) {
            it.putBoolean("show_folders", showFolders)
            it.putParcelable("filters", filters)
        }
    }

    override fun openSortSheet(sortItem: SortItem) {
        showDialogNow(SortSheetFragment.create(ListStateStore.FILES))
    }

    /**
     * The Completable completes only when the user cancels, via the negative button or a back
     * press. The presenter ends the dialog by disposing its subscription, which dismisses it
     * through setCancellable. The progress bar is determinate with a maximum of 100.
     */
    override fun showDownloadDialog(): Completable = Completable.create { emitter ->
        downloadDialog = MaterialDialog.Builder(this.context!!)
                .progress(false, 100)
                .title(R.string.downloading)
                .negativeText(R.string.cancel)
                .onNegative { _, _ -> emitter.onComplete() }
                .cancelable(true)
                .canceledOnTouchOutside(false)
                .cancelListener { emitter.onComplete() }
                .show()
        emitter.setCancellable {
            downloadDialog?.dismiss()
            downloadDialog = null
        }
    }

    override fun showDownloadProgress(progress: Int) {
        // Expects a value from 0 to 100 to match the maximum set in showDownloadDialog.
        downloadDialog?.setProgress(progress.toInt())
    }

    override fun openAddFileSheet(folder: GRFileOrFolder.Folder?) {
        showDialogNow(AddFileFragment.create(folder))
    }

    override fun showSearchProgress() {
        // Child 1 replaces the magnifier icon while a search loads; onLoadingFinished switches
        // back to child 0.
        magIconView.displayedChild = 1
    }

    /**
     * Completes on Yes; on No or cancel it fails with CancellationException, and tryOnError avoids
     * an undeliverable error if the emitter has already finished.
     */
    override fun showFileDeleteDialog(): Completable = Completable.create { emitter ->
        MaterialDialog.Builder(this.context!!)
                .title(R.string.are_you_sure_to_delete_file)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive { _, _ -> emitter.onComplete() }
                .onNegative { _, _ -> emitter.tryOnError(CancellationException()) }
                .cancelable(true)
                .cancelListener {
                    emitter.tryOnError(CancellationException())
                }.show()
    }

    override fun listViewTypeChanged(displayAsGrid: Boolean) {
        // The icon shows the mode the user would switch to, not the current one.
        viewTypeSwitch.setImageResource(if (isGridEnabled()) R.drawable.ic_list_icon  else R.drawable.ic_grid_icon)
        filesList.let {
            // At least two columns are used, e.g. a 1080 px screen with a 300 px minimum gives 3,
            // while a 600 px minimum gives 1, which is raised to 2.
            val glm = GridLayoutManager(context, Math.max(2, calculateColumnCount()))
            // In grid mode a folder or file takes one span; in list mode it, like every other item
            // such as Quota, fills the whole row.
            glm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (adapter.getItem(position)) {
                        is GRFileOrFolder.Folder,
                        is GRFileOrFolder.GRFile -> {
                            if (isGridEnabled()) 1 else glm.spanCount
                        }
                        else -> {
                            glm.spanCount
                        }
                    }
                }
            }
            it.layoutManager = glm

            if (isGridEnabled()) {
                // Only the first decoration is removed; grid mode adds none and spaces items with
                // side padding instead.
                if (it.itemDecorationCount > 0) {
                    filesList.removeItemDecorationAt(0)
                }
                val offset = resources.getDimensionPixelSize(R.dimen.grid_divider_height)
                filesList.setPadding(offset, 0, offset, 0)
            } else {
                if (it.itemDecorationCount > 0) {
                    filesList.removeItemDecorationAt(0)
                }
                filesList.addItemDecoration(RecyclerViewUtils.getStandardHorizontalDivider(context!!))
                filesList.setPadding(0, 0, 0, 0)
            }

            // A full rebind is needed because the TypeResolver predicates pick the list or grid
            // layout only at bind time.
            adapter.notifyDataSetChanged()
        }
    }

    private fun calculateColumnCount(): Int {
        val size = Point()
        UiUtils.getScreenSize(activity!!, size)
        // Integer division rounds down, so any leftover width is not counted as a column.
        return size.x / resources.getDimensionPixelSize(R.dimen.min_file_column_width)
    }

    private fun setupList() {
        listViewTypeChanged(presenter.gridEnabled)
        filesList.addItemDecoration(RecyclerViewUtils.getStandardHorizontalDivider(context!!))
        this.adapter.also {
            // Each item type has two creators whose predicates are mutually exclusive, so exactly
            // one matches for the current isGridEnabled value.
            it.creators[TypeResolver<GRFileOrFolder.Folder>(GRFileOrFolder.Folder::class.java) { !isGridEnabled() }] =
                    ViewBinder<ItemListDefaultImageBinding, GRFileOrFolder.Folder>(R.layout.item_list_default_image) { holder ->
                row1View.text = holder.name
                row2View.text = holder.createdOn.defaultLongDate
                row3View.setGone(true)
                row4View.setGone(false)
                // Folders use size and draw a fixed icon; cancelPicasso stops any image load left
                // over from a recycled file row.
                row4View.text = getString(R.string.size_, Formatter.formatShortFileSize(context, holder.size))

                overflowButton.setInvisible(true)
                imageView.cancelPicasso()
                imageView.setImageResource(R.drawable.ic_folder_icon)
                root.setOnClickListener { presenter.onFolderClicked(holder) }
            }

            it.creators[TypeResolver<GRFileOrFolder.Folder>(GRFileOrFolder.Folder::class.java) { isGridEnabled() }] =
                    ViewBinder<ItemGridDefaultImageBinding, GRFileOrFolder.Folder>(R.layout.item_grid_default_image) { holder ->
                row1View.text = holder.name
                row2View.text = holder.createdOn.defaultLongDate
                // The grid uses invisible rather than gone so that cells keep the same height.
                row3View.setInvisible(true)
                row4View.text = Formatter.formatShortFileSize(context, holder.size)

                overflowButton.setInvisible(true)
                imageView.cancelPicasso()
                imageView.setImageResource(R.drawable.ic_folder_icon)
                root.setOnClickListener { presenter.onFolderClicked(holder) }
            }

            it.creators[TypeResolver<GRFileOrFolder.GRFile>(GRFileOrFolder.GRFile::class.java) { !isGridEnabled() }] =
                    ViewBinder<ItemListDefaultImageBinding, GRFileOrFolder.GRFile>(R.layout.item_list_default_image) { holder ->
                row1View.text = holder.name
                row2View.text = holder.createdOn.defaultLongDate
                // The resolution line is hidden when the file has none, and the "" fallback keeps
                // "null" out of the formatted text.
                row3View.setGone(!holder.hasResolution())
                row3View.text = getString(R.string.resolution_, holder.resolution ?: "")
                row4View.setGone(false)
                row4View.text = getString(R.string.size_, Formatter.formatShortFileSize(context, holder.fileSize))

                overflowButton.setInvisible(false)
                overflowButton.setOnClickListener { showFileDropdown(overflowButton, holder) }

                imageView.showFile(holder)
                root.setOnClickListener { presenter.onFileClicked(holder) }
            }

            it.creators[TypeResolver<GRFileOrFolder.GRFile>(GRFileOrFolder.GRFile::class.java) { isGridEnabled() }] =
                    ViewBinder<ItemGridDefaultImageBinding, GRFileOrFolder.GRFile>(R.layout.item_grid_default_image) { holder ->
                row1View.text = holder.name
                row2View.text = holder.createdOn.defaultLongDate
                // In the grid this row shows the extension, but only for files that report a
                // resolution.
                row3View.text = holder.extension
                row3View.setInvisible(!holder.hasResolution())
                row4View.text = Formatter.formatShortFileSize(context, holder.fileSize)

                overflowButton.setInvisible(false)
                overflowButton.setOnClickListener { showFileDropdown(overflowButton, holder) }

                imageView.showFile(holder)
                root.setOnClickListener { presenter.onFileClicked(holder) }
            }

            it.creators[TypeResolver<Quota>(Quota::class.java)] =
                    ViewBinder<ItemQuotaBinding, Quota>(R.layout.item_quota) { holder ->
                progressView.max = (holder.limit / 1024).toInt() // in kB
                progressView.progress = (holder.usage / 1024).toInt() // in kB
                // The percentage is passed as a string, followed by the human-readable usage and
                // limit.
                quotaTextView.text = getString(R.string.used_,
                        holder.percentUsage().toString(), Formatter.formatShortFileSize(context, holder.usage), Formatter.formatShortFileSize(context, holder.limit))
            }
        }
        filesList.adapter = adapter
    }

    fun showFileDropdown(view: View, file: GRFileOrFolder.GRFile) {
        val popup = PopupMenu(view.context, view)
        popup.menuInflater.inflate(R.menu.file, popup.menu)
        // Only the delete item triggers an action, but every item click is consumed by returning
        // true.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.delete -> {
                    presenter.onFileDeleteClick(file)
                }
            }
            true
        }
        popup.show()
    }

    fun isGridEnabled(): Boolean {
        // The grid is forced when the list type is unavailable; otherwise the presenter's
        // preference decides.
        return !isListViewTypeAvailable() || presenter.gridEnabled
    }

    /**
     * A boolean resource, so its value can differ by device configuration.
     */
    private fun isListViewTypeAvailable(): Boolean = !resources.getBoolean(R.bool.landscape_enabled)

    override fun showItems(items: List<Any>, hasNextPage: Boolean, showAsGrid: Boolean) {
        adapter.setData(items)
        // Int.MAX_VALUE keeps Endless asking for more; with no next page, 20 items set a total of
        // 20, which stops loading.
        endless.setTotalItemCount(if (hasNextPage) Int.MAX_VALUE else items.size)
        emptyView.isVisible = shouldShowEmptyScreen(items)
        // While a search is active, the empty message includes the search text.
        emptyView.text = if (searchText.isEmpty()) getString(R.string.no_files) else getString(R.string.no_files_search, searchText)
    }

    /**
     * A list that holds only quota rows counts as empty, since it has no files or folders.
     */
    private fun shouldShowEmptyScreen(items: List<Any>): Boolean = items.isEmpty() || items.all { it is Quota }

    override fun onLoadingFinished() {
        pullDownRefreshView.isRefreshing = false
        // Ends the pending load-more so that Endless can request the next page again on a later
        // scroll.
        endless.loadMoreComplete()
        magIconView.displayedChild = 0
    }

    fun setFilters(filters: Filters) {
        // Only forwards the filters; the presenter decides how to reload.
        presenter.setFilters(filters)
    }

    override fun setFiltersEnabledDotVisibile(isVisible: Boolean) {
        filersEnabled.isVisible = isVisible
    }

    override fun updateCounter(counter: Counter) {
        counterView.text = counter.toString()
        // The counter is hidden when it reports itself as empty.
        counterView.isVisible = !counter.isEmpty
    }

    /**
     * Exposes the list's last-visible-position stream for the presenter to subscribe to.
     */
    override fun lastVisibleItemChanges(): Observable<Int> = filesList.lastVisibleItemChanges()
}
