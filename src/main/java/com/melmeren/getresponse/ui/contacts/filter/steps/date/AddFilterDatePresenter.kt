/*
 * Holds the logic of the date step. bind reads the value type and any stored value from the
 * extras, fills the fields and chooses between single-date mode and range mode. Picker bounds come
 * from the current field text: the from date can be no later than the to date (or today, if there
 * is no to date yet), and the to date can be no earlier than the from date and no later than
 * today. On accept, the fields are joined into one string and passed to navigation.
 */
package com.melmeren.getresponse.ui.contacts.filter.steps.date

import android.os.Bundle

import com.melmeren.getresponse.Config
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.models.filters.ConditionValueType
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

class AddFilterDatePresenter(
        private val navigation: GrNavigation,
        private val campaignsManager: CampaignsManager
) : BasePresenter<AddFilterDateContract.View>(), AddFilterDateContract.Presenter {

  private lateinit var valueType: ConditionValueType
  private var minDateLimitedToCampaignStart: Boolean = false

  override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
    valueType = extras.getSerializable(KEY_VALUE_TYPE) as ConditionValueType
    minDateLimitedToCampaignStart = extras.getBoolean(KEY_MIN_DATE_LIMITED_TO_CAMPAIGN_START)
    // A stored value is either a single date or "from/to". For example, "a/b" sets the from field
    // to "a" and the to field to "b".
    val value = extras.getSerializable(KEY_VALUE)
    if (value != null) {
      // trailing empty parts are dropped, so "a/" yields a single date
      val dates = value.toString().split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
      view.dateFrom = (dates[0])
      if (dates.size > 1) {
        view.dateTo = (dates[1])
      }
    }
    view.showRange(isRange())
  }

  override fun onAcceptClick() {
    val value: String
    if (isRange()) {
      // Builds the same slash-joined form that bind splits.
      value = view.dateFrom + "/" + view.dateTo
    } else {
      value = view.dateFrom
    }
    navigation.sendAcceptToAddFilter(value)
  }

  override fun onCancelClick() {
    navigation.sendCancelToAddFilter()
  }

  override fun onDateFromClick() {
    view.showDateFromPicker(getDate(view.dateFrom),
                            null,
                            getDate(view.dateTo) ?: LocalDateTime.now())
  }

  override fun onDateToClick() {
    view.showDateToPicker(getDate(view.dateTo),
                          getDate(view.dateFrom),
                          LocalDateTime.now())
  }

  override fun onDateFromPick(date: LocalDate) {
    view.dateFrom = Config.SHORT_DATE_FORMAT.print(date)
  }

  override fun onDateToPick(date: LocalDate) {
    view.dateTo = Config.SHORT_DATE_FORMAT.print(date)
  }

  override fun onDateChanged() {
    // The button is enabled when the from field is filled and, in range mode, the to field is
    // filled too.
    view.setAcceptButtonEnabled(view.dateFrom.isNotEmpty() && (!isRange() || view.dateTo.isNotEmpty()))
  }

  /**
   * Empty text gives null, so the picker gets no preset date or bound. Non-empty text must match
   * SHORT_DATE_FORMAT, otherwise Joda parsing throws.
   */
  private fun getDate(date: String): LocalDateTime? {
    if (date.isEmpty()) {
      return null
    } else {
      return Config.SHORT_DATE_FORMAT.parseDateTime(date).toLocalDateTime();
    }
  }

  private fun isRange(): Boolean {
    // Only the two range types turn on range mode. Every other type is treated as a single date.
    return valueType == ConditionValueType.DATE_RANGE || valueType == ConditionValueType.DATETIME_RANGE
  }

  companion object {
    const val KEY_VALUE = "value"
    const val KEY_VALUE_TYPE = "value_type"
    const val KEY_MIN_DATE_LIMITED_TO_CAMPAIGN_START = "minDateLimitedToCampaignStart"
  }
}
