/*
 * Android fragment that draws the date step and passes every user action to the injected
 * presenter, which holds all the logic. Both text fields share one watcher, so any edit makes the
 * presenter recheck the accept button. Tapping a field opens a date dialog tagged with a request
 * code, and onDatePick uses that code to send the picked date to the from or the to handler.
 * create stores the initial value, the value type and the campaign-start flag as arguments under
 * the keys that the presenter's bind reads.
 */
package com.melmeren.getresponse.ui.contacts.filter.steps.date

import android.os.Bundle
import android.text.TextWatcher
import android.view.View

import com.melmeren.getresponse.R
import com.melmeren.getresponse.fragments.dialogs.DateDialogFragment
import com.melmeren.getresponse.fragments.dialogs.DateDialogFragment_
import com.melmeren.getresponse.models.filters.ConditionValueType
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import com.melmeren.getresponse.utils.listeners.SimpleTextWatcher

import kotlinx.android.synthetic.main.fragment_new_filter_date_value.*

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import java.io.Serializable

class AddFilterDateFragment : BaseMvpFragment<AddFilterDateContract.View, AddFilterDateContract.Presenter>(),
        AddFilterDateContract.View, DateDialogFragment.DatePickerInterface {

  override val layoutId: Int = R.layout.fragment_new_filter_date_value

  /**
   * The hosting activity is passed as an injection parameter, and the presenter is created lazily
   * on first access.
   */
  override val presenter: AddFilterDateContract.Presenter by inject { parametersOf(activity) }

  /**
   * One watcher serves both fields, so it does not matter which field changed: the presenter
   * rechecks both values.
   */
  private val textWatcher: TextWatcher = object : SimpleTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      presenter.onDateChanged()
    }
  }

  override fun onViewBound() {
    acceptButton.setOnClickListener {
      presenter.onAcceptClick()
    }
    cancelButton.setOnClickListener {
      presenter.onCancelClick()
    }
    dateFromValueView.setOnClickListener {
      presenter.onDateFromClick()
    }
    dateToValueView.setOnClickListener {
      presenter.onDateToClick()
    }
    // Text set by the presenter also fires this watcher, so a picked date updates the accept
    // button as well.
    dateFromValueView.addTextChangedListener(textWatcher)
    dateToValueView.addTextChangedListener(textWatcher)
  }

  /**
   * In range mode both fields stay visible with from and to hints. Otherwise the from field acts
   * as the single date field and the to field is hidden.
   */
  override fun showRange(show: Boolean) {
    if (show) {
      dateFromValueContainer.hint = getString(R.string.from).toLowerCase()
      dateToValueContainer.hint = getString(R.string.to).toLowerCase()

    } else {
      dateFromValueContainer.hint = getString(R.string.date).toLowerCase()
      dateToValueView.visibility = View.GONE
    }
  }

  override var dateFrom: String
    get() = dateFromValueView.text.toString()
    set(value) {
      dateFromValueView.setText(value)
    }

  override var dateTo: String
    get() = dateToValueView.text.toString()
    set(value) {
      dateToValueView.setText(value)
    }

  override fun setAcceptButtonEnabled(enabled: Boolean) {
    acceptButton.isEnabled = enabled
  }

  /**
   * monthOfYear goes straight into a Joda LocalDate, whose months run from 1 to 12, so the dialog
   * must report 1-based months. For example, 2020, 3, 15 becomes 15 March 2020. Any request code
   * other than the two known ones is ignored.
   */
  override fun onDatePick(requestCode: Int, year: Int, monthOfYear: Int, dayOfMonth: Int) {
    val date = LocalDate(year, monthOfYear, dayOfMonth)
    when (requestCode) {
      FROM_REQUEST_CODE  -> presenter.onDateFromPick(date)
      TO_REQUEST_CODE -> presenter.onDateToPick(date)
    }
  }

  override fun showDateFromPicker(date: LocalDateTime?, minDate: LocalDateTime?, maxDate: LocalDateTime) {
    showDatePicker(FROM_REQUEST_CODE, date, minDate, maxDate)
  }

  override fun showDateToPicker(date: LocalDateTime?, minDate: LocalDateTime?, maxDate: LocalDateTime) {
    showDatePicker(TO_REQUEST_CODE, date, minDate, maxDate)
  }

  /**
   * The request code travels with the dialog and comes back in onDatePick, which is how the two
   * fields are told apart.
   */
  private fun showDatePicker(code: Int, date: LocalDateTime?, minDate: LocalDateTime?, maxDate: LocalDateTime) {
    DateDialogFragment_.builder()
            .requestCode(code)
            .date(date)
            .minDate(minDate)
            .maxDate(maxDate)
            .build()
            .show(childFragmentManager, "date")
  }

  companion object {
    private const val FROM_REQUEST_CODE: Int = 0
    private const val TO_REQUEST_CODE: Int = 1
    /**
     * value may be null, which means the fields start empty.
     */
    fun create(value: Serializable?, type: ConditionValueType, minDateLimitedToCampaignStart: Boolean) : AddFilterDateFragment {
      val fragment = AddFilterDateFragment()
      val bundle = Bundle()
      bundle.putSerializable(AddFilterDatePresenter.KEY_VALUE, value)
      bundle.putSerializable(AddFilterDatePresenter.KEY_VALUE_TYPE, type)
      bundle.putBoolean(AddFilterDatePresenter.KEY_MIN_DATE_LIMITED_TO_CAMPAIGN_START, minDateLimitedToCampaignStart)
      fragment.arguments = bundle
      return fragment
    }
  }
}
