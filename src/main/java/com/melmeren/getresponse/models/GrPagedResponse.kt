/*
 * Holds one page of results with totals read from the response headers, and lets previously
 * fetched items be prepended.
 */
package com.melmeren.getresponse.models

import com.github.kubatatami.judonetworking.adapters.RxRequestStatus
import com.melmeren.getresponse.api.rest.utils.HeadersUtils

data class GrPagedResponse<T>(val totalItems: Int, val totalPages: Int, val resultItems: List<T>){

    fun merge(items: List<T>): GrPagedResponse<T> {
        // Earlier items go first and the totals stay those of this response.
        return copy(resultItems = items + resultItems)
    }

    companion object{
        fun <T> fromResponse(rxRequestStatus : RxRequestStatus<List<T>>): GrPagedResponse<T>{
            val headersUtils = HeadersUtils(rxRequestStatus.headers)
            // -1 marks a missing header; the response is then treated as a single page, e.g. 5
            // results give totalItems 5, totalPages 1.
            return if (headersUtils.totalCount != -1 && headersUtils.totalPages != -1) {
                GrPagedResponse(headersUtils.totalCount, headersUtils.totalPages, rxRequestStatus.result)
            } else {
                GrPagedResponse(rxRequestStatus.result.size, 1, rxRequestStatus.result)
            }
        }

        fun <T> empty(): GrPagedResponse<T>{
            return GrPagedResponse(0,0, listOf())
        }
    }
}
