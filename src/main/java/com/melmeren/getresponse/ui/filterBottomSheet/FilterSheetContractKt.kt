@file:JvmName("FilterSheetContractKt")

package com.melmeren.getresponse.ui.filterBottomSheet

// Each FilterTitle opens a new section; the FilterItems after it belong to that section.
fun List<FilterElement>.splitToSections(): List<List<FilterItem>> {
    val result: MutableList<MutableList<FilterItem>> = mutableListOf()
    forEach {
        if (it is FilterTitle) {
            result.add(mutableListOf())
        } else if (it is FilterItem) {
            // An item before any FilterTitle makes last() throw NoSuchElementException. Titles
            // themselves are never kept.
            result.last().add(it)
        }
    }
    return result
}
