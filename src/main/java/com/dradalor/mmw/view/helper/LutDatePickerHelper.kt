package com.dradalor.mmw.view.helper

import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.datastore.dao.model.LutDate
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * This helper file contains methods
 * which are used by date pickers
 */
object LutDatePickerHelper {

    /* Minimum date that can be shown on date picker, 01/01/1000 dd/MM/yyyy format */
    const val MIN_SHOW_DATE = 1
    const val MIN_SHOW_MONTH = 1
    const val MIN_SHOW_YEAR = 1000

    /* Maximum date that can be selected on date picker, 31/12/9999 dd/MM/yyyy format */
    const val MAX_SELECTION_DATE = 31
    const val MAX_SELECTION_MONTH = 12
    const val MAX_SELECTION_YEAR = 9999

    /* February 29th*/
    private const val LEAP_DAY = 29
    private const val LEAP_MONTH = 2

    /**
     * @return true if [day] is 29/Feb and false else where
     */
    fun isLeapDay(day: CalendarDay): Boolean {
        return (day.day == LEAP_DAY) && (day.month == LEAP_MONTH)
    }

    /**
     * @return true if [date] is 29/Feb and false else where
     */
    fun isLeapDay(date: LutDate): Boolean {
        return (date.day?.toInt() == LEAP_DAY) && (date.month?.toInt() == LEAP_MONTH)
    }

    /**
     * @return true if all [datesToCheck] are between (inclusive) [startLutDate] and [endLutDate]
     */
    fun checkIfDatesInRange(
        startLutDate: LutDate,
        endLutDate: LutDate,
        datesToCheck: List<LutDate>
    ): Boolean {
        // Both years must be set or the result is false. Once they are, month and day of start and
        // end must be non-null, or the !! throws.
        if (startLutDate.year != null && endLutDate.year != null) {
            val start = CalendarDay.from(
                startLutDate.year!!,
                startLutDate.month!!.toInt(),
                startLutDate.day!!.toInt()
            )
            val end = CalendarDay.from(
                endLutDate.year!!,
                endLutDate.month!!.toInt(),
                endLutDate.day!!.toInt()
            )
            // This starts false, so an empty datesToCheck returns false.
            var inRange = false
            for (date in datesToCheck) {
                // Feb 29 is built into a CalendarDay only for a leap year. A leap day with a
                // non-leap year counts as out of range.
                if (isLeapDay(date)) {
                    date.year?.apply {
                        inRange = GregorianCalendar().isLeapYear(this)
                        if (inRange) {
                            val calendarDay = CalendarDay.from(
                                this,
                                date.month!!.toInt(),
                                date.day!!.toInt()
                            )
                            inRange =
                                calendarDay.isInRange(start, end)
                        }
                    } ?: run {
                        // With no year, a leap day counts as in range if Feb 29 of any leap year
                        // from the start year to the end year, inclusive, lies within the range.
                        for (year in startLutDate.year!!..endLutDate.year!!) {
                            inRange = GregorianCalendar().isLeapYear(year) &&
                                CalendarDay.from(year, date.month!!.toInt(), date.day!!.toInt())
                                    .isInRange(start, end)
                            if (inRange) {
                                break
                            }
                        }
                    }
                } else {
                    date.year?.apply {
                        val calendarDay = CalendarDay.from(
                            this,
                            date.month!!.toInt(),
                            date.day!!.toInt()
                        )
                        inRange =
                            calendarDay.isInRange(start, end)
                    } ?: run {
                        // A yearless date is tried in every year of the span, and one hit is
                        // enough. E.g. 15/01 against 01/11/2023 to 01/02/2024: 2023-01-15 misses,
                        // 2024-01-15 hits.
                        for (year in startLutDate.year!!..endLutDate.year!!) {
                            val calendarDay = CalendarDay.from(
                                year,
                                date.month!!.toInt(),
                                date.day!!.toInt()
                            )
                            inRange =
                                calendarDay.isInRange(start, end)
                            if (inRange) {
                                break
                            }
                        }
                    }
                }
                // The first date outside the range ends the loop with false.
                if (inRange.not()) {
                    break
                }
            }
            return inRange
        }
        return false
    }

    /**
     * @return true if [startLutDate] is before [endLutDate]
     */
    fun checkIfStartDateBeforeEndDate(startLutDate: LutDate, endLutDate: LutDate): Boolean =
        if (startLutDate.year != null && endLutDate.year != null) {
            val start = CalendarDay.from(
                startLutDate.year!!,
                startLutDate.month!!.toInt(),
                startLutDate.day!!.toInt()
            )
            val end = CalendarDay.from(
                endLutDate.year!!,
                endLutDate.month!!.toInt(),
                endLutDate.day!!.toInt()
            )
            // Strict comparison, so equal dates give false.
            start.isBefore(end)
        } else {
            false
        }

    /**
     * @return [day]'s month and day in the next leap year from today
     */
    @VisibleForTesting
    fun getDayInNextLeapYear(day: CalendarDay): CalendarDay {
        // After February, this year's Feb 29 has passed, so the search starts next year. Up to the
        // end of February the current year is still tried. E.g. today 10/03/2025 starts at 2026
        // and ends on 2028.
        var year: Int = if (CalendarDay.today().month > LEAP_MONTH) {
            CalendarDay.today().year + 1
        } else {
            CalendarDay.today().year
        }
        // Gregorian leap years are at most eight years apart, so this loop ends quickly.
        while (GregorianCalendar().isLeapYear(year).not()) {
            year++
        }
        return CalendarDay.from(year, day.month, day.day)
    }

    /**
     * @return next occurrence of [day]'s month and day, starting from today
     */
    fun getDayInNextYear(day: CalendarDay): CalendarDay {
        return if (isLeapDay(day)) {
            getDayInNextLeapYear(day)
        } else {
            val today = CalendarDay.today()
            val calendarDay = CalendarDay.from(today.year, day.month, day.day)
            // Today is not before today, so a day equal to today stays in the current year.
            if (calendarDay.isBefore(today)) {
                CalendarDay.from(today.year + 1, day.month, day.day)
            } else {
                CalendarDay.from(today.year, day.month, day.day)
            }
        }
    }

    /**
     * Returns the last day of [day]'s month, in the same year.
     */
    fun getLastDayOfMonth(day: CalendarDay): CalendarDay {
        val mCalendar = Calendar.getInstance()
        // Calendar months are 0-based, while CalendarDay months are 1-based here, hence the - 1.
        mCalendar[day.year, day.month - 1] = day.day
        // E.g. any day in 02/2024 gives 29, and any day in 02/2023 gives 28.
        val lastDayOfMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return CalendarDay.from(day.year, day.month, lastDayOfMonth)
    }
}
