/*
 * Names the three kinds of screen for entering a filter value.
 */
package com.melmeren.getresponse.ui.contacts.filter

enum class FilterValueScreenType { LIST, DATE, FREE }
