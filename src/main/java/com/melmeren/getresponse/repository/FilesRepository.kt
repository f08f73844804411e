/*
 * Pages through a remote listing of folders and files and keeps every page loaded so far in items.
 * Each getNextPage call fetches the next folder page and requests files only when that folder page
 * comes back short, so folders come before files. Page counters and continue flags are updated
 * from the response headers after each page, and hasNextPage reads those flags. Header totals go
 * into two subjects that observeTotalCount adds together. clearState must be called before paging
 * again with a different folder, search or filter.
 */
package com.melmeren.getresponse.repository

import com.melmeren.getresponse.api.rest.GetResponseRestApi
import com.melmeren.getresponse.api.rest.models.files.GRFileOrFolder
import com.melmeren.getresponse.api.rest.models.sort.SortOrder
import com.melmeren.getresponse.api.rest.utils.HeadersUtils
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.extensions.readBase64Content
import com.melmeren.getresponse.ui.files.Filters
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import java.io.File

class FilesRepository(
        private val connection: Connection
) {

    companion object {
        private const val PER_PAGE = 50
    }

    /**
     * Each flag turns false once the headers show no page after the current counter, and loading
     * stops when both are false.
     */
    private var downloadFolders = true
    private var downloadFiles = true
    private var folderPage = 1
    private var filePage = 1
    /**
     * Both subjects start at 0 so that combineLatest emits at once, before either listing has been
     * fetched.
     */
    private val foldersCountSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    private val filesCountSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

    var items: List<GRFileOrFolder> = emptyList()
        private set

    fun getNextPage(folderId: String? = null, sortBy: String, sortOrder: SortOrder,
                    textSearch: String, filters: Filters) =
            Single.defer {
                // defer makes the flags and page counters be read when the Single is subscribed,
                // not when it is built.
                downloadFolder(filters, folderId, sortBy, sortOrder, textSearch)
                        .flatMap { folders ->
                            (if (folders.size < PER_PAGE && filters.isAnyFileTypeSelected()) {
                                downloadFiles(folderId, filters, sortBy, sortOrder, textSearch)
                            } else Single.just(emptyList()))
                                    .map { folders + it }
                        }
            }.doOnSuccess { items += it }.map { items }

    fun getQuota() = (connection.api as GetResponseRestApi).getQuota()

    internal fun downloadFolder(filters: Filters, folderId: String?, sortBy: String, sortOrder: SortOrder, textSearch: String) =
            if (folderId.isNullOrEmpty() && downloadFolders && filters.folders) {
                folders(sortBy, sortOrder, textSearch)
                        .doOnSuccess {
                            // The counter is compared before it is incremented, so with totalPages
                            // 3, pages 1 and 2 keep the flag true and page 3 sets it false.
                            downloadFolders = HeadersUtils(it.headers).totalPages > folderPage
                            foldersCountSubject.onNext(HeadersUtils(it.headers).totalCount)
                            folderPage += 1
                        }.map { it.result }
            } else {
                // At root, after the last folder page, the last reported folder total is kept; it
                // is reset to 0 only inside a folder or when folders are filtered out.
                if (folderId != null || !filters.folders) {
                    foldersCountSubject.onNext(0)
                }
                downloadFolders = false
                Single.just(emptyList())
            }

    private fun folders(sortBy: String, sortOrder: SortOrder, textSearch: String) =
            if (textSearch.isEmpty()) {
                (connection.api as GetResponseRestApi).folders(sortBy, sortOrder, folderPage, PER_PAGE)
            } else {
                (connection.api as GetResponseRestApi).folders(sortBy, sortOrder, textSearch, folderPage, PER_PAGE)
            }

    internal fun downloadFiles(folderId: String?, filters: Filters,
                               sortBy: String, sortOrder: SortOrder,
                               textSearch: String): Single<List<GRFileOrFolder.GRFile>> {
        return files(folderId, filters, sortBy, sortOrder, textSearch).doOnSuccess {
                    // Works like the folder paging, with its own counter, flag and count subject.
                    downloadFiles = HeadersUtils(it.headers).totalPages > filePage
                    filesCountSubject.onNext(HeadersUtils(it.headers).totalCount)
                    filePage += 1
                }.map { it.result }
    }

    private fun files(folderId: String?, filters: Filters, sortBy: String, sortOrder: SortOrder, textSearch: String) =
            with(connection.api as GetResponseRestApi) {
                // Four endpoints are chosen by whether there is a folder id and whether there is
                // search text.
                if (folderId.isNullOrEmpty()) {
                    if (textSearch.isEmpty()) {
                        files(filters.toQueryArgument(), sortBy, sortOrder, filePage, PER_PAGE)
                    } else {
                        files(filters.toQueryArgument(), sortBy, sortOrder, textSearch, filePage, PER_PAGE)
                    }
                } else {
                    if (textSearch.isEmpty()) {
                        filesInFolder(filters.toQueryArgument(), sortBy, sortOrder, folderId, filePage, PER_PAGE)
                    } else {
                        filesInFolder(filters.toQueryArgument(), sortBy, sortOrder, folderId, textSearch, filePage, PER_PAGE)
                    }
                }

            }

    fun createFolder(folderName: String) = (connection.api as GetResponseRestApi).createFolder(folderName)
    /**
     * The extension is compared with the server's accepted list, ignoring case, and a mismatch
     * emits an error without uploading anything.
     */
    fun createFile(file: File, folder: GRFileOrFolder.Folder?) =
        getAcceptedFileExtensions().flatMapObservable { acceptedExtensions ->
            if (acceptedExtensions.any { it.equals(file.extension, ignoreCase = true) }) {
                (connection.api as GetResponseRestApi).createFile(file.name, file.extension, file.readBase64Content(), folder)
            } else {
                Observable.error(UnsupoortedFileExtensionError(file.extension))
            }
        }

    fun createFile(name: String, content: String, folder: GRFileOrFolder.Folder?) =
            getAcceptedFileExtensions().flatMapObservable { acceptedExtensions ->
                val extension = name.substringAfterLast(".")
                if (acceptedExtensions.any { it.equals(extension, ignoreCase = true) }) {
                    (connection.api as GetResponseRestApi).createFile(name, extension, content, folder)
                } else {
                    Observable.error(UnsupoortedFileExtensionError(extension))
                }
            }

    fun deleteFile(file: GRFileOrFolder.GRFile) = connection.api.deleteFile(file.fileId).doOnComplete {
        // The file is removed from items only after the server completes the delete.
        items -= file
    }

    private fun getAcceptedFileExtensions() =
        (connection.api as GetResponseRestApi).getAcceptableExtensions()
            .map { it.map { it.extensions }.flatten() }

    fun hasNextPage(): Boolean {
        return downloadFolders || downloadFiles
    }

    fun observeTotalCount(): Observable<Int> =
        Observables.combineLatest(foldersCountSubject, filesCountSubject, { a, b -> a + b })

    /**
     * The count subjects are left as they are, so observers keep the old totals until the next
     * page arrives.
     */
    fun clearState() {
        items = emptyList()
        downloadFiles = true
        downloadFolders = true
        folderPage = 1
        filePage = 1
    }

}
