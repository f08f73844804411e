/*
 * Declares the file library REST calls: creating files and folders, deleting a file, listing files
 * or folders with paging, sorting and optional filters, and reading accepted extensions and the
 * storage quota. Each method is a request. Numbered placeholders in its path template are filled
 * from the parameters in order, so {0} takes the first argument. Calls return RxJava types, and
 * list calls wrap the list in RxRequestStatus.
 */
package com.melmeren.getresponse.api.rest.actions

import com.github.kubatatami.judonetworking.adapters.RxRequestStatus
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired
import com.github.kubatatami.judonetworking.annotations.RejectOnMonkeyTest
import com.github.kubatatami.judonetworking.annotations.RequestMethod
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController.JsonPost
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Post
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest
import com.github.kubatatami.judonetworking.transports.HttpTransportLayer.HttpMethod
import com.melmeren.getresponse.api.rest.models.files.ExtensionsGroup
import com.melmeren.getresponse.api.rest.models.files.GRFileOrFolder.Folder
import com.melmeren.getresponse.api.rest.models.files.GRFileOrFolder.GRFile
import com.melmeren.getresponse.api.rest.models.files.Quota
import com.melmeren.getresponse.api.rest.models.sort.SortOrder

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

@ApiKeyRequired
interface FilesRestApi {

    @RequestMethod
    @JsonPost
    @Rest("file-library/files")
    @RejectOnMonkeyTest
    fun createFile(@Post("name") name: String,
                   @Post("extension") extension: String,
                   @Post("content") content: String,
                   @Post("folder") folder: Folder?): Observable<RxRequestStatus<GRFile>>

    @RequestMethod
    @JsonPost
    @Rest("file-library/folders")
    @RejectOnMonkeyTest
    fun createFolder(@Post("name") name: String): Single<Folder>

    /**
     * fileId fills {0} in the path, and the request uses the DELETE method.
     */
    @RequestMethod
    @Rest("file-library/files/{0}")
    @HttpMethod("DELETE")
    fun deleteFile(fileId: String): Completable

    @RequestMethod
    @Rest("file-library/extensions")
    fun getAcceptableExtensions(): Single<List<ExtensionsGroup>>

    /**
     * sortBy becomes the key inside the brackets and sortOrder its value, so sortBy "name" yields
     * sort[name]=<sortOrder>. filters goes to query[group] and folderId to query[folderId].
     */
    @RequestMethod
    @Rest("file-library/files?query[group]={0}&sort[{1}]={2}&query[folderId]={3}&page={4}&perPage={5}")
    fun filesInFolder(filters: String, sortBy: String, sortOrder: SortOrder, folderId: String, page: Int, perPage: Int):
            Single<RxRequestStatus<List<GRFile>>>

    /**
     * Same as filesInFolder without the query[folderId] filter, so every placeholder after {2}
     * shifts down by one.
     */
    @RequestMethod
    @Rest("file-library/files?query[group]={0}&sort[{1}]={2}&page={3}&perPage={4}")
    fun files(filters: String, sortBy: String, sortOrder: SortOrder, page: Int, perPage: Int):
            Single<RxRequestStatus<List<GRFile>>>

    /**
     * Adds query[name] with textSearch as {4}, which moves page to {5} and perPage to {6}.
     */
    @RequestMethod
    @Rest("file-library/files?query[group]={0}&sort[{1}]={2}&query[folderId]={3}&query[name]={4}&page={5}&perPage={6}")
    fun filesInFolder(filters: String, sortBy: String, sortOrder: SortOrder, folderId: String, textSearch: String,
                      page: Int, perPage: Int): Single<RxRequestStatus<List<GRFile>>>

    /**
     * Adds a name search and always appends query[allFolders]=true, while passing no folderId.
     */
    @RequestMethod
    @Rest("file-library/files?query[group]={0}&sort[{1}]={2}&query[name]={3}&page={4}&perPage={5}&query[allFolders]=true")
    fun files(filters: String, sortBy: String, sortOrder: SortOrder, textSearch: String, page: Int, perPage: Int):
            Single<RxRequestStatus<List<GRFile>>>

    /**
     * Here sortBy and sortOrder take {0} and {1}, unlike the file listings where they follow
     * filters.
     */
    @RequestMethod
    @Rest("file-library/folders?sort[{0}]={1}&page={2}&perPage={3}")
    fun folders(sortBy: String, sortOrder: SortOrder, page: Int, perPage: Int): Single<RxRequestStatus<List<Folder>>>

    @RequestMethod
    @Rest("file-library/folders?sort[{0}]={1}&query[name]={2}&page={3}&perPage={4}")
    fun folders(sortBy: String, sortOrder: SortOrder, textSearch: String, page: Int, perPage: Int):
            Single<RxRequestStatus<List<Folder>>>

    @RequestMethod
    @Rest("file-library/quota")
    fun getQuota(): Single<Quota>
}
