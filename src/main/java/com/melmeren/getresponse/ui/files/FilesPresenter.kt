/*
 * Presenter for a files screen that loads a paged list of files and folders, offers file
 * downloads, opens folders and sends analytics events. A Boolean subject asks for a reload or the
 * next page, and sort and filter changes also force a reload. Pages come from FilesRepository, and
 * at the root level a storage quota item is placed in front of them. bind must run first because
 * it reads the folder and starts every subscription. Each subscription is registered to the
 * presenter.
 */
package com.melmeren.getresponse.ui.files

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.files.GRFileOrFolder.Folder
import com.melmeren.getresponse.api.rest.models.files.GRFileOrFolder.GRFile
import com.melmeren.getresponse.api.rest.models.files.Quota
import com.melmeren.getresponse.data.settings.Settings_
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.extensions.throttleClick
import com.melmeren.getresponse.managers.DownloadFilesManager
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.models.lists.Counter
import com.melmeren.getresponse.repository.FilesRepository
import com.melmeren.getresponse.repository.FilesViewStateRepository
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.android.ToastUtils
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CancellationException

class FilesPresenter(
    private val navigator: GrNavigation,
    private val context: Context,
    private val filesRepository: FilesRepository,
    private val filesViewStateRepository: FilesViewStateRepository,
    private val downloadFilesManager: DownloadFilesManager,
    private val toastUtils: ToastUtils,
    private val analyticsUtils: AnalyticsUtils,
    private val settings: Settings_
) : BasePresenter<FilesContract.View>(), FilesContract.Presenter {

    /**
     * Null means the root listing. The value comes from bind extras and decides whether quota is
     * loaded, which filter defaults apply and which screen name is used.
     */
    private var folder: Folder? = null
    /**
     * Set only by downloadQuota, so it stays null inside a folder. listOfNotNull puts it at the
     * head of every list shown.
     */
    private var quota: Quota? = null
    override val gridEnabled: Boolean get() = settings.showGridInsteadOfList().get()

    /**
     * True clears the repository state and loads from the start. False fetches the next page on
     * top of what is already loaded.
     */
    private val downloadSubject = PublishSubject.create<Boolean>()
    private val onFileClickedSubject = PublishSubject.create<GRFile>()
    private val onFolderClickedSubject = PublishSubject.create<Folder>()

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        folder = extras.getParcelable(KEY_FOLDER)
        // Subscribe before emitting, because a PublishSubject drops values sent while it has no
        // observer.
        observeDownloadSubject()
        downloadSubject.onNext(false)
        downloadQuota()
        observeClick()
        observeViewType()
    }

    private fun observeViewType() {
        filesViewStateRepository.observeDisplayAsGridSubject()
            .subscribe(view::listViewTypeChanged, view::handleErrorSilently)
            .register(this)

        filesViewStateRepository.observeFilters().subscribe { filters ->
            val allSelected = filters.isAllSelected(folder == null)
            view.setFiltersEnabledDotVisibile(!allSelected)
        }.register(this)
    }

    private fun observeClick() {
        // switchMap drops a pending permission request when another file is clicked. Pairing the
        // grant result with the file tells the subscriber which file to download.
        onFileClickedSubject.throttleClick()
            .switchMap { file -> RxPermissions(view.getActivity()!!).request(WRITE_EXTERNAL_STORAGE).map { it to file } }
            .subscribe({ (isGranted, file) ->
                if (isGranted) {
                    downloadFile(file)
                } else {
                    toastUtils.showError(R.string.no_android_permission)
                }
            }, {
                toastUtils.showError(R.string.no_android_permission)
            }).register(this)

        onFolderClickedSubject.throttleClick().subscribe {
            navigator.openFiles(it)
        }.register(this)
    }

    override fun getScreenName(): String = if (folder == null) "Files and Images" else "Files in Folder"

    override fun onSearchTextChanged() {
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.SEARCH_ACTION, GAAction.FOCUS, view.searchText)
        // Emitting true resets paging, so a new search starts from the first page.
        downloadSubject.onNext(true)
        view.updateClearSearchVisibility(view.searchText.isNotEmpty())
    }

    override fun onFileDeleteClick(file: GRFile) {
        view.showFileDeleteDialog()
            .doOnComplete {
                analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.UI_PRESSED, "deleteFile")
            }
            .andThen(filesRepository.deleteFile(file).doOnError { toastUtils.showError(R.string.connection_error) })
            .subscribe({
                // Redraws from the repository's current items without fetching again. The failure
                // toast is already shown by doOnError, and the empty error handler swallows the
                // error.
                val items = listOfNotNull(quota) + filesRepository.items
                view.showItems(items, filesRepository.hasNextPage(), settings.showGridInsteadOfList().get())
            }, {
            }).register(this)
    }

    override fun onViewTypeSwitch() {
        // The toggle returns the new value. The grid subject observed in observeViewType updates
        // the layout.
        val displayGrid = filesViewStateRepository.toggleDisplayAsGridValue()
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.UI_CHANGE_LAYOUT, if (displayGrid) "gridList" else "standardList")
    }

    override fun setFilters(filters: Filters) {
        if (filters.images) analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.UI_FILTERS, "typeImages")
        if (filters.videos) analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.UI_FILTERS, "typeVideos")
        if (filters.documents) analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.UI_FILTERS, "typeDocuments")
        if (filters.audio) analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.UI_FILTERS, "typeAudios")
        // The folders filter is reported only at the root.
        if (folder == null && filters.folders) analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.UI_FILTERS, "typeFolders")
        filesViewStateRepository.setFilters(filters)
    }

    override val title: String
        get() = folder?.name ?: context.getString(R.string.files_and_images)

    override fun onFileClicked(file: GRFile) {
        onFileClickedSubject.onNext(file)
    }

    override fun onFolderClicked(folder: Folder) {
        onFolderClickedSubject.onNext(folder)
    }

    private fun downloadFile(file: GRFile) {
        // For example, name "report" and extension "pdf" give "report.pdf". The same name is used
        // later in createUri.
        val fileName = "${file.name}.${file.extension}"
        downloadFilesManager.download(file.url, fileName)
            .takeUntil(view.showDownloadDialog().andThen(Observable.just(Unit)))
            .distinctUntilChanged()
            .doOnNext { view.showDownloadProgress(it) }
            .filter { it == 100 }
            .flatMapSingle { Single.just(downloadFilesManager.createUri(fileName)) }
            .subscribe({ uri ->
                try {
                    navigator.openFile(uri)
                } catch (e: ActivityNotFoundException) {
                    // If no activity can open the file, an info toast is shown instead.
                    toastUtils.showInfo(R.string.download_complete)
                }
            }, {
                // Cancellation and interruption end quietly, without an error toast.
                if (it is CancellationException || it is InterruptedException) return@subscribe
                toastUtils.showError(R.string.connection_error)
            }).register(this)
    }

    override fun onRefresh() {
        // A refresh resets paging and also reloads the quota.
        downloadSubject.onNext(true)
        downloadQuota()
    }

    override fun onFilterClick() {
        analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.UI_FILTERS, "showOptions")
        filesViewStateRepository.observeFilters()
            .firstOrError()
            .map { if (folder != null && !it.isAnyFileTypeSelected()) Filters() else it }
            .subscribe({ view.openFilterSheet(folder == null, it) }, {})
            .register(this)
    }

    override fun onSortClick() {
        analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.UI_SORT_BY, "showOptions")
        filesViewStateRepository.observeSort()
            .firstOrError()
            .subscribe({ view.openSortSheet(it) }, {})
            .register(this)
    }

    override fun onAddClick() {
        analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.UI_SORT_BY, "showAddFileOptions")
        view.openAddFileSheet(folder)
    }

    private fun observeDownloadSubject() {
        // Three triggers load a page: the download subject, sort changes and filter changes. Sort
        // and filter emissions map to true, which forces a reset.
        Observable.merge(
            downloadSubject,
            filesViewStateRepository.observeSort().map { true },
            filesViewStateRepository.observeFilters().map { true }
        ).doOnNext {
            // State is cleared before the fetch, so getNextPage starts again from the first page.
            if (it) filesRepository.clearState()
        }.withLatestFrom(
            filesViewStateRepository.observeSort(),
            filesViewStateRepository.observeFilters().map { if (folder != null && !it.isAnyFileTypeSelected()) Filters() else it }
        )
            .switchMap { (_, sort, filters) ->
                filesRepository.getNextPage(folder?.folderId, sort.sortBy, sort.sortOrder, view.searchText, filters)
                    .doOnSubscribe { if (view.searchText.isNotEmpty()) view.showSearchProgress() }
                    .doFinally { view.onLoadingFinished() }
                    .toObservable()
                    .doOnError { toastUtils.showError(R.string.connection_error) }
                    .onErrorResumeNext(Observable.never())
            }
            .subscribe({
                // The list is rebuilt from the repository's accumulated items, not from the page
                // that was just emitted.
                val items = listOfNotNull(quota) + filesRepository.items
                val hasNextPage = filesRepository.hasNextPage()
                val showAsGrid = settings.showGridInsteadOfList().get()
                view.showItems(items, hasNextPage, showAsGrid)
            }, {
            })
            .register(this)

        // Each change to the last visible position or to the total count yields a new counter. For
        // example, visible 20 and total 57 give Counter(20, 57).
        Observables.combineLatest(view.lastVisibleItemChanges(), filesRepository.observeTotalCount()) { visible, total ->
            Counter(visible, total)
        }.subscribe(view::updateCounter).register(this)
    }

    override fun downloadNextPage() {
        downloadSubject.onNext(false)
    }

    private fun downloadQuota() {
        // Quota belongs only to the root listing.
        if (folder != null) return
        filesRepository.getQuota().subscribe({
            quota = it
            val items = listOfNotNull(quota) + filesRepository.items
            // While no items are loaded, no next page is reported, whatever the repository
            // returns.
            val hasNextPage = filesRepository.items.isNotEmpty() && filesRepository.hasNextPage()
            val showAsGrid = settings.showGridInsteadOfList().get()
            view.showItems(items, hasNextPage, showAsGrid)
        }, {
        }).register(this)
    }

    companion object {
        /**
         * Bundle key of the Folder parcelable that bind reads.
         */
        const val KEY_FOLDER = "folder"
    }
}
