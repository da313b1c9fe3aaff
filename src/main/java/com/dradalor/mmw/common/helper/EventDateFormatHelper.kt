/*
 * Turns stored event schedules into display text: lists of dates, weekday selections, and fixed or
 * astronomic times. All members live in the companion object and keep no shared state. formatDate
 * picks the date path or the weekday path by schedule type. The date path sorts LutDate values,
 * merges runs of consecutive days into DateRange objects through areDatesSequential, and renders
 * each run with getDateRange. formatTime picks either a clock time that follows the device's
 * 24-hour setting or an astronomic offset and type.
 */
package com.dradalor.mmw.common.helper

import android.content.Context
import android.text.format.DateFormat
import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapenum.ScheduleType
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.model.DateRange
import com.dradalor.mmw.common.enums.WeekDaysEnum
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.datastore.dao.converter.AstronomicOffsetConverter
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.model.LutDate
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.timeScratchSpace.DefaultTimeStringStrategy
import com.dradalor.model.enums.AstronomicTypeEnum
import com.dradalor.model.enums.TimeEventTypeEnum
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import kotlin.math.abs

/**
 * Holds no instance state; every member sits in the companion object and is called through the
 * class name.
 */
class EventDateFormatHelper {

    companion object {
        /**
         * These counts are compared with the size of the selected-day list in
         * getEventWeekdaysString.
         */
        private const val NUMBER_OF_WEEKDAYS = 5
        private const val NUMBER_OF_WEEKENDS = 2
        private const val SINGLE_DAY = 1
        private const val TOTAL_NUMBER_OF_DAYS_IN_WEEK = 7

        /**
         * In Joda patterns, MMM prints the abbreviated month name in the default locale, d prints
         * the unpadded day and yyyy the four-digit year, e.g. "Mar 5 2023".
         */
        private const val MONTH_DAY_YEAR_FORMAT = "MMM d yyyy"
        private const val MONTH_DAY_FORMAT = "MMM d"

        // happens to be a leap year
        const val RECENT_LEAP_YEAR = 2020

        /**
         * Orders by year, then month, then day; compareBy puts null years before any non-null
         * year, so undated entries come first. Returns a new list and leaves the input unchanged.
         */
        @VisibleForTesting
        internal fun getSortedLutDateList(lutDateList: List<LutDate>): List<LutDate> {
            return lutDateList.sortedWith(compareBy({ it.year }, { it.month }, { it.day }))
        }

        fun convertDateToMonthDateFormat(lutDate: LutDate): String {
            // An out-of-range month or day makes Joda throw an IllegalArgumentException, which is
            // logged and turned into an empty string instead of propagating.
            return try {
                // the year is not printed; a leap year lets Feb 29 be set
                val localDate = LocalDate().withYear(RECENT_LEAP_YEAR)
                    .withMonthOfYear(lutDate.month.toInt()).withDayOfMonth(lutDate.day.toInt())
                DateTimeFormat.forPattern(MONTH_DAY_FORMAT).print(localDate)
            } catch (e: IllegalArgumentException) {
                LutLog.d(LOGGER_TAG, "Date Parsing failed: $e")
                ""
            }
        }

        /**
         * With a year, the day is checked against that year, so Feb 29 2023 throws and yields an
         * empty string, while Feb 29 2024 prints "Feb 29 2024". Without a year it falls back to
         * the month-day form.
         */
        fun convertDateToMonthDateYearFormat(lutDate: LutDate): String {
            return try {
                // YEAR IS OPTIONAL FIELD, SO BE AWARE THAT IT MIGHT BE NULL
                lutDate.year?.let {
                    val localDate = LocalDate().withYear(it)
                        .withMonthOfYear(lutDate.month.toInt()).withDayOfMonth(lutDate.day.toInt())
                    DateTimeFormat.forPattern(MONTH_DAY_YEAR_FORMAT).print(localDate)
                } ?: convertDateToMonthDateFormat(lutDate)
            } catch (e: IllegalArgumentException) {
                LutLog.d(LOGGER_TAG, "Date Parsing failed: $e")
                ""
            }
        }

        /**
         * Formats the dates in sorted order, collapsing runs of consecutive days
         * into ranges; the ranges are separated by ", ".
         */
        fun convertLutDatesToString(lutDateList: List<LutDate>): String {
            val size = lutDateList.size
            return if (size == 0) { // just log and return empty string
                LutLog.d(LOGGER_TAG, "no dates found")
                ""
            } else if (size == 1) {
                // A single date is printed directly, with its year when it has one.
                convertDateToMonthDateYearFormat(lutDateList[0])
            } else {
                // Example: Mar 3, Mar 1, Mar 2 and Mar 5 of 2023 sort to Mar 1, 2, 3, 5. Steps 1→2
                // and 2→3 extend one run, and 3→5 closes it as "Mar 1 - 3 2023, ". Mar 5 is
                // appended on the last pass, giving "Mar 1 - 3 2023, Mar 5 2023".
                val sortedLutDateList = getSortedLutDateList(lutDateList)
                val outputStringBuilder = StringBuilder()
                var startDate = sortedLutDateList[0]
                var endDate = startDate
                // endDate is mutated in place to grow the run; a new DateRange is created only
                // when a run breaks.
                var dateRange = DateRange(startDate, endDate) // range to collate consecutive dates

                for (index in 1 until size) {
                    val currentDate = sortedLutDateList[index]
                    // startDate always holds the previous sorted date, not the start of the run,
                    // so each step compares neighbours. Duplicate dates are 0 days apart, so a
                    // repeated date starts a new range.
                    if (areDatesSequential(startDate, currentDate)) {
                        // extend the range if previous and current dates are sequential
                        dateRange.endDate = currentDate
                    } else {
                        /* if previous and current date are not sequential, then format the previous range
                         and start grouping a new set of dates */
                        outputStringBuilder.append(getDateRange(dateRange)).append(", ")
                        dateRange = DateRange(currentDate, currentDate)
                    }

                    // Only the last iteration emits the open run, so no trailing separator
                    // appears; without this step the final run would be dropped.
                    if (index == size - 1) outputStringBuilder.append(
                        getDateRange(
                            dateRange
                        )
                    )
                    startDate = currentDate
                }
                outputStringBuilder.toString()
            }
        }

        /**
         * True only when the dates are exactly one day apart, in either order. A dated and an
         * undated entry never join. Undated entries are placed in 2020, so Feb 28 and Feb 29 join,
         * but Dec 31 and Jan 1 are 365 days apart and do not. Start-of-day times make daysBetween
         * count whole days.
         */
        @VisibleForTesting
        internal fun areDatesSequential(firstDay: LutDate, secondDay: LutDate): Boolean {
            var areDatesSequential = false

            // both dates should either have a year or both have none
            if (!(firstDay.year != null && secondDay.year != null || firstDay.year == null && secondDay.year == null)) return false

            // now lets check days
            val firstDate = DateTime().withYear(firstDay.year ?: RECENT_LEAP_YEAR)
                .withMonthOfYear(firstDay.month.toInt())
                .withDayOfMonth(firstDay.day.toInt()).withTimeAtStartOfDay()

            val secondDate = DateTime().withYear(secondDay.year ?: RECENT_LEAP_YEAR)
                .withMonthOfYear(secondDay.month.toInt())
                .withDayOfMonth(secondDay.day.toInt()).withTimeAtStartOfDay()
            areDatesSequential = abs(Days.daysBetween(firstDate, secondDate).days) == 1

            return areDatesSequential
        }

        /**
         * Reads the device's 24-hour setting from the given context on every call and picks the
         * matching Utils formatter.
         */
        fun convertTimeTo24HoursOr12HourFormat(
            appContext: Context,
            hourOfDay: Int,
            minuteOfDay: Int
        ): String = if (DateFormat.is24HourFormat(appContext)) Utils.convertTimeTo24HourFormat(
            hourOfDay,
            minuteOfDay
        ) else Utils.convertTimeTo12HourFormat(hourOfDay, minuteOfDay)

        /**
         * Converts the stored offset string to a duration and the type name to AstronomicTypeEnum,
         * then joins their renderings with a space, offset first. valueOf throws
         * IllegalArgumentException when astronomicType is not an exact constant name.
         */
        fun formatAstronomicTime(
            appContext: Context,
            astronomicOffset: String,
            astronomicType: String,
            shortForm: Boolean
        ): String {
            val offsetDuration = AstronomicOffsetConverter().convertToEntityProperty(astronomicOffset)
            val astronomicTypeEnum = AstronomicTypeEnum.valueOf(astronomicType)
            val timeStringStrategy = DefaultTimeStringStrategy(
                appContext,
                shortForm
            )
            return "${timeStringStrategy.asString(offsetDuration)} ${timeStringStrategy.asString(astronomicTypeEnum)}"
        }


        fun formatDate(appContext: Context, event: Event): String {
            // ByDate events list explicit dates; any other schedule type is rendered from the
            // selected weekdays.
            return if (event.scheduleType == ScheduleType.ByDate) {
                convertLutDatesToString(event.allExecutionDates)
            } else {
                getEventWeekdaysString(appContext, event.selectedDays)
            }
        }

        /**
         * Builds the text for one run, printing the year once at the end unless the start and end
         * years differ.
         */
        internal fun getDateRange(dateRange: DateRange): String {
            return StringBuilder().apply {
                val startDate = dateRange.startDate
                val endDate = dateRange.endDate
                // One-day run: "Mar 5 2023", or "Mar 5" when undated.
                if (startDate.day == endDate.day && startDate.month == endDate.month && startDate.year == endDate.year) {
                    append(convertDateToMonthDateFormat(startDate))
                    appendYear(this, endDate)
                } else if (startDate.day != endDate.day && startDate.month == endDate.month
                    && startDate.year == endDate.year
                ) {
                    // Same month: only the end day number is repeated, e.g. "Mar 1 - 3 2023".
                    append(convertDateToMonthDateFormat(startDate))
                        .append(" ")
                        .append("-")
                        .append(" ")
                        .append(endDate.day.toInt())
                    appendYear(this, endDate)
                } else if (startDate.month != endDate.month && startDate.year == endDate.year) {
                    // Month changes within one year: "Mar 30 - Apr 2 2023".
                    append(convertDateToMonthDateFormat(startDate))
                        .append(" ")
                        .append("-")
                        .append(" ")
                        .append(convertDateToMonthDateFormat(endDate))
                    appendYear(this, endDate)
                } else {
                    // The years differ, including the same month and day in different years, so
                    // each side carries its own year: "Dec 31 2023 - Jan 1 2024". Runs built by
                    // convertLutDatesToString reach this branch only when they cross into a new
                    // year.
                    append(convertDateToMonthDateFormat(startDate))
                    appendYear(this, startDate)
                    append(" ")
                        .append("-")
                        .append(" ")
                        .append(convertDateToMonthDateFormat(endDate))

                    appendYear(this, endDate)
                }
            }.toString()
        }

        /**
         * Adds a space and the year of whichever date is passed, start or end; a null year adds
         * nothing.
         */
        private fun appendYear(stringDateBuilder: StringBuilder, endDate: LutDate) {
            endDate.year?.let {
                stringDateBuilder.apply {
                    append(" ").append(it)
                }
            }
        }

        /**
         * this method will format the time of the event
         */
        fun formatTime(appContext: Context, event: Event, shortForm: Boolean): String {
            // A null eventType gives an empty string. FixedTime uses hours and minutes; any other
            // TimeEventTypeEnum value is treated as astronomic. valueOf throws on an unknown name.
            with(event) {
                return if (eventType != null) {
                    if (TimeEventTypeEnum.valueOf(eventType) == TimeEventTypeEnum.FixedTime) { // fixed time
                        convertTimeTo24HoursOr12HourFormat(appContext, hours.toInt(), minutes.toInt())
                    } else { // astronomic time (sunrise, sunset)
                        formatAstronomicTime(appContext, astronomicOffset, astronomicType, shortForm)
                    }
                } else {
                    ""
                }
            }
        }


        /**
         * Cases are tried in order and depend only on the list size and the presence of Saturday
         * and Sunday. Seven entries give everyday; five with neither weekend day give weekdays;
         * two that are Saturday and Sunday give weekends; one entry gives its long name from the
         * longWeek resource id. Anything else, including an empty list, goes to Utils as short
         * names joined by single spaces.
         */
        @VisibleForTesting
        internal fun getEventWeekdaysString(appContext: Context, weekDaysEnumList: List<WeekDaysEnum>): String {
            val numberOfSelectedWeekdays = weekDaysEnumList.size
            return when {
                numberOfSelectedWeekdays == TOTAL_NUMBER_OF_DAYS_IN_WEEK -> appContext.getString(R.string.everyday)
                numberOfSelectedWeekdays == NUMBER_OF_WEEKDAYS
                        && !weekDaysEnumList.contains(WeekDaysEnum.Sunday)
                        && !weekDaysEnumList.contains(WeekDaysEnum.Saturday) -> appContext.getString(R.string.weekdays)
                numberOfSelectedWeekdays == NUMBER_OF_WEEKENDS
                        && weekDaysEnumList.contains(WeekDaysEnum.Sunday)
                        && weekDaysEnumList.contains(WeekDaysEnum.Saturday) -> appContext.getString(R.string.weekends)
                numberOfSelectedWeekdays == SINGLE_DAY -> appContext.getString(
                    weekDaysEnumList[0].longWeek
                )

                else -> Utils.convertLongWeekArrayToShortString(appContext, weekDaysEnumList, " ")
            }
        }
    }
}
