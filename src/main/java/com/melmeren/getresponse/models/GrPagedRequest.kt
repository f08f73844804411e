/*
 * Immutable page cursor; starts at page 1, 20 per page.
 */
package com.melmeren.getresponse.models

data class GrPagedRequest(val page: Int, val perPage: Int) {

    fun nextPage() = copy(page = page + 1)

    companion object {
        val initPager = GrPagedRequest(1, 20)
    }
}
