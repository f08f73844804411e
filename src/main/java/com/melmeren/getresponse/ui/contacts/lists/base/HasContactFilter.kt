/*
 * Lets a screen add a new filter or replace one at a position.
 */
package com.melmeren.getresponse.ui.contacts.lists.base

import com.melmeren.getresponse.models.filters.Filter

interface HasContactFilter {

    fun addFilter(currentFilter: Filter)

    fun replaceFilter(filter: Filter, position: Int)
}
