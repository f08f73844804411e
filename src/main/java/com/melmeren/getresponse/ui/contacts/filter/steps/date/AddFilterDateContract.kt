/*
 * Defines the two-way contract for a step that picks one date or a from/to date range. The view
 * reports clicks, text edits and picked dates to the presenter, and the presenter sends back field
 * text, range mode, picker bounds and the accept button state.
 */
package com.melmeren.getresponse.ui.contacts.filter.steps.date

import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

interface AddFilterDateContract {

  interface Presenter : MvpPresenter<View> {
    fun onAcceptClick()
    fun onCancelClick()
    fun onDateFromClick()
    fun onDateToClick()
    fun onDateChanged()
    fun onDateFromPick(date: LocalDate)
    fun onDateToPick(date: LocalDate)
  }

  interface View : MvpView<Presenter> {
    var dateFrom: String
    var dateTo: String
    fun showRange(show: Boolean)
    /**
     * date and minDate are null when the matching field is empty, but maxDate is always supplied.
     */
    fun showDateFromPicker(date: LocalDateTime?, minDate: LocalDateTime?, maxDate: LocalDateTime)
    fun showDateToPicker(date: LocalDateTime?, minDate: LocalDateTime?, maxDate: LocalDateTime)
    fun setAcceptButtonEnabled(enabled: Boolean)
  }
}
