/*
 * Wraps raw HTTP response headers and exposes pagination, rate-limit, timezone and user-type
 * values as typed properties. The constructor normalises the map once. Each getter then looks up
 * its header name lowercased, so matching ignores the server's casing.
 */
package com.melmeren.getresponse.api.rest.utils

import java.util.HashMap

class HeadersUtils(serverHeaders: Map<String, List<String>>?) {

    private val headers: Map<String, String>

    val totalPages: Int
        get() = getIntHeaderValue(TOTAL_PAGES)

    val currentPage: Int
        get() = getIntHeaderValue(CURRENT_PAGE)

    val totalCount: Int
        get() = getIntHeaderValue(TOTAL_COUNT)

    val limit: Int
        get() = getIntHeaderValue(X_RATE_LIMIT_LIMIT)

    val timezone: String
        get() = getStringHeaderValue(X_TIME_ZONE)

    val userType: String
        get() = getStringHeaderValue(USER_TYPE)

    init {
        if (serverHeaders != null) {
            // Keys are lowercased to match the getters' lowercased lookups, and only the first
            // value of each header is kept.
            headers = serverHeaders.mapKeys { it.key.toLowerCase() }.mapValues { it.value.first() }
        } else {
            headers = HashMap()
        }
    }

    companion object {
        private val TOTAL_PAGES = "TotalPages"
        private val CURRENT_PAGE = "CurrentPage"
        private val TOTAL_COUNT = "TotalCount"
        private val X_RATE_LIMIT_LIMIT = "X-RateLimit-Limit"
        private val X_TIME_ZONE = "X-Time-Zone"
        private val USER_TYPE = "User-Type"
    }


    private fun getIntHeaderValue(header: String): Int {
        // A missing header yields -1; a present value that is not a plain integer makes toInt
        // throw.
        val value = headers[header.toLowerCase()] ?: "-1"
        return value.toInt()
    }

    private fun getStringHeaderValue(header: String): String {
        // A missing header yields an empty string rather than null.
        return headers[header.toLowerCase()] ?: ""
    }

}
