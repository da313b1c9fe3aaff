/*
 * Exercises the schedule date picker inflated from its layout, with March 2030 on screen and
 * selection limited to the 10th through the 20th. Taps, the month buttons and the helper's date
 * rules are checked against known dates.
 */
package com.dradalor.mmw.view

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.model.LutDate
import com.dradalor.mmw.view.helper.LutDatePickerHelper
import com.dradalor.roomdb.MemoryKeyStore
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The schedule's date screen: days are picked on its LutDatePicker within the selection range. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LutDatePickerTest {

    private fun picker(): LutDatePicker {
        MemoryKeyStore.install()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup so that the activity and the inflated layout resolve
        // AppTheme's attributes.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        // The layout is inflated against a parent only for its layout params (attach false), so
        // the picker is never shown on screen.
        val screen = LayoutInflater.from(activity).inflate(R.layout.select_schedule_date_fragment, FrameLayout(activity), false)
        return screen.findViewById<LutDatePicker>(R.id.date_picker).apply {
            selectionMode = MaterialCalendarView.SELECTION_MODE_MULTIPLE
            currentDate = CalendarDay.from(2030, 3, 1)
            setSelectionRange(CalendarDay.from(2030, 3, 10), CalendarDay.from(2030, 3, 20))
        }
    }

    /**
     * Each day cell is tagged with its CalendarDay, which lets the test click a day directly.
     */
    private fun LutDatePicker.tap(day: Int) = findViewWithTag<TextView>(CalendarDay.from(2030, 3, day)).performClick()

    @Test
    fun tapsSelectOnlyDaysInRangeAndDeselectAnyDay() {
        val picker = picker()
        picker.setDateSelected(CalendarDay.from(2030, 3, 25), true)
        picker.tap(15)
        picker.tap(5)
        picker.tap(25)
        // The 15th is selected, the 5th lies outside the range and is ignored, and the 25th
        // (selected in code) is toggled off, leaving only the 15th.
        assertEquals(listOf(CalendarDay.from(2030, 3, 15)), picker.selectedDates)
        picker.findViewById<View>(R.id.next).performClick()
        // The next button moves the displayed month from March to April.
        assertEquals(CalendarDay.from(2030, 4, 1), picker.currentDate)
    }

    @Test
    fun wholeMonthTogglesKeepToTheRange() {
        val picker = picker()
        // The range 10 to 20 is inclusive, so it holds 11 selectable days.
        assertEquals(11, picker.getNumberOfSelectableDaysInCurrentMonth())
        picker.selectAllDaysOfCurrentMonth()
        assertEquals((10..20).map { CalendarDay.from(2030, 3, it) }, picker.selectedDates)
        // Clearing the month also clears a day before the range.
        picker.setDateSelected(CalendarDay.from(2030, 3, 5), true)
        picker.deselectAllDaysOfCurrentMonth()
        assertTrue(picker.selectedDates.isEmpty())
    }

    @Test
    fun helperRangeRules() {
        // A null year makes the date yearless.
        fun date(day: Int, month: Int, year: Int?) = LutDate().apply { this.day = day; this.month = month; this.year = year }
        val start = date(1, 11, 2023)
        val end = date(1, 2, 2024)
        // A yearless date is in range when it falls in the span in any of its years; a yearless leap day needs a leap year.
        assertTrue(LutDatePickerHelper.checkIfDatesInRange(start, end, listOf(date(15, 1, null), date(1, 12, 2023))))
        // March 15 lies outside the span in every year, so the list fails.
        assertFalse(LutDatePickerHelper.checkIfDatesInRange(start, end, listOf(date(15, 1, null), date(15, 3, null))))
        // That span covers February only in 2026 and 2027, neither a leap year.
        assertFalse(LutDatePickerHelper.checkIfDatesInRange(date(1, 3, 2025), date(1, 2, 2027), listOf(date(29, 2, null))))
        // 2024 is a leap year, so February's last day is the 29th.
        assertEquals(29, LutDatePickerHelper.getLastDayOfMonth(CalendarDay.from(2024, 2, 10)).day)
        // An end before its start fails the order check.
        assertFalse(LutDatePickerHelper.checkIfStartDateBeforeEndDate(end, start))
    }
}
