/*
 * Declares the contract for a calendar date-picking screen built on MaterialCalendarView's
 * CalendarDay. The presenter receives button, selection, forever and recurring-toggle events. The
 * view holds the calendar state and reports it back through getSelectedDays and
 * getNumberOfSelectableDaysInCurrentMonth. initializeView takes the title, the selection cap and
 * the flags for the optional month, forever and recurring controls in one call.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import com.dradalor.mmw.presenter.CoroutineContract
import com.prolificinteractive.materialcalendarview.CalendarDay
import kotlinx.coroutines.CoroutineDispatcher

interface SelectScheduleDatesContract {

    abstract class Presenter(mainDispatcher: CoroutineDispatcher) :
        CoroutineContract.Presenter<View>(mainDispatcher) {

        abstract fun initView()

        abstract fun onBackPressed()
        abstract fun onNextPressed()
        abstract fun onDonePressed()
        abstract fun onDatesSelected(selectedDays: List<CalendarDay>)
        /**
         * Receives the first day of the displayed month along with the selection, so checks can be
         * limited to that one month rather than the whole selection.
         */
        abstract fun validateSelectedDatesOfMonth(firstDayOfMonth: CalendarDay, selectedDays: List<CalendarDay>)
        abstract fun onForeverClicked()
        abstract fun onRecurringDatesCheckBoxSelected(isRecurring: Boolean)
    }

    interface View: CoroutineContract.View {
        fun initializeView(
            activityTitle: String,
            maxDateSelection: Int,
            showSelectMonthToggle: Boolean,
            showForeverToggle: Boolean,
            showRecurringDatesCheckBox: Boolean
        )

        fun setIsRecurringDates(isRecurring: Boolean)
        fun showSelectOrDeselectAllDatesButton(showSelectAll: Boolean)
        fun enableSelectOrDeselectAllDatesButton(enable: Boolean)
        fun getNumberOfSelectableDaysInCurrentMonth(): Int
        fun setDateSelectionRange(startDay: CalendarDay, endDay: CalendarDay)
        fun setCurrentVisibleDate(currentDay: CalendarDay)
        fun updatedSelectedDatesTitle(title: String)
        fun updatedSelectedDatesSubtitle(subtitle: String)
        fun showProgressDialog(msg: String)
        fun hideProgressDialog()
        fun showExceptionDialog()
        fun showAlertDialog(msg: String)
        fun showDiscardChangesDialog()

        fun moveToSelectTimeScreen()
        fun close()
        fun setResultAndFinish()
        fun selectOrDeselectForeverButton(enable: Boolean)
        fun selectDay(day: CalendarDay)
        fun clearAllSelectedDates()
        /**
         * Lets the presenter read the calendar's current selection back from the view, alongside
         * the pushed-in list it gets through onDatesSelected.
         */
        fun getSelectedDays(): List<CalendarDay>
    }
}
