/*
 * Declares one paged, sorted listing of imports, annotated for local caching, with each call's
 * result wrapped in RxRequestStatus.
 */
package com.melmeren.getresponse.api.rest.actions

import com.github.kubatatami.judonetworking.adapters.RxRequestStatus
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired
import com.github.kubatatami.judonetworking.annotations.LocalCache
import com.github.kubatatami.judonetworking.annotations.RequestMethod
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest
import com.melmeren.getresponse.api.rest.models.imports.Import
import com.melmeren.getresponse.api.rest.models.sort.SortOrder

import io.reactivex.Single

@ApiKeyRequired
interface ImportsRestApi {

    /**
     * Parameter order differs from the file listings: page and perPage fill {0} and {1}, then
     * sortBy {2} and sortOrder {3}.
     */
    @RequestMethod(id = 23)
    @Rest("imports?page={0}&perPage={1}&sort[{2}]={3}")
    @LocalCache
    fun imports(page: Int, perPage: Int, sortBy: String, sortOrder: SortOrder): Single<RxRequestStatus<List<Import>>>

}
