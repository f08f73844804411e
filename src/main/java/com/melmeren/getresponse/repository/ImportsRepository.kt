/*
 * Fetches one page of imports from the API with the chosen sort and converts the raw response into
 * a GrPagedResponse.
 */
package com.melmeren.getresponse.repository

import com.melmeren.getresponse.api.rest.models.imports.Import
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.models.GrPagedRequest
import com.melmeren.getresponse.models.GrPagedResponse
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem

import io.reactivex.Single

class ImportsRepository(
        private val connection: Connection
) {

    /**
     * Only page and perPage are read from the GrPagedRequest named pagedResponse, and only sortBy
     * and sortOrder from the SortItem.
     */
    fun getImports(sort: SortItem, pagedResponse: GrPagedRequest): Single<GrPagedResponse<Import>> =
            connection.api.imports(pagedResponse.page, pagedResponse.perPage, sort.sortBy, sort.sortOrder)
                    .map { response -> GrPagedResponse.fromResponse(response) }
}
