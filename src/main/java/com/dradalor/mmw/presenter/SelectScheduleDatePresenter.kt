/*
 * Drives a calendar screen that edits one date field of the event cached in ApplicationCache under
 * "created_scene": execution dates, exception dates, start date or end date, chosen by
 * selectDateType. initView configures the view for that type and preselects the stored dates.
 * onDatesSelected keeps the subtitle and isDateModified current as the user taps. onDonePressed,
 * onNextPressed and save then write the selection back to the event, either into the cache or, for
 * edited execution dates, through EventUpdateCallable. A LutDate with a null year is a yearly
 * recurring date, and allDatesAreRecurring decides whether selections are stripped of their year
 * and deduplicated by day and month only.
 */
package com.dradalor.mmw.presenter

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.SelectScheduleDateActivity
import com.dradalor.mmw.business.callables.EventUpdateCallable
import com.dradalor.mmw.common.helper.EventDateFormatHelper
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.model.LutDate
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ScheduleHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.SelectScheduleDatesContract
import com.dradalor.mmw.view.helper.LutDatePickerHelper
import com.dradalor.taskframework.callSuspending
import com.dradalor.unifiedbackend.feature.LocalFeatures
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.utility.L10n
import com.prolificinteractive.materialcalendarview.CalendarDay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.LocalDate

/**
 * Dispatchers.Main is handed to the contract's base presenter, and save launches its backend
 * update on presenterScope.
 */
class SelectScheduleDatePresenter(
    val context: Context,
    private val selectDateType: SelectScheduleDateActivity.SelectScheduleDateType
) : SelectScheduleDatesContract.Presenter(Dispatchers.Main) {

    //Fields
    private var event = ApplicationCache.getInstance().get("created_scene") as Event?
    private var activityTitle = ""
    /**
     * This is 1 for the start and end date screens and Int.MAX_VALUE for the execution and
     * exception date screens.
     */
    private var maxDateSelection = 1
    private var showSelectMonthToggle = false
    private var showForeverToggle = false
    private var showRecurringDatesCheckBox = false
    private val features: LocalFeatures = SharedIOManager.getInstance().system.features

    /**
     * This starts false and stays false when the stored list is null or empty.
     * initRecurringDatesValue sets it during initView, and the recurring checkbox sets it later.
     */
    private var allDatesAreRecurring = false

    /**
     * @return [Boolean] True to specify that user has made changes and requires to save, False otherwise.
     */
    private var isDateModified = false

    //Lifecycle Methods
    override fun initView() {
        // Every branch sets the five display fields before calling initializeView, and only then
        // pushes data such as ranges and preselected days.
        when (selectDateType) {
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_EXECUTION_DATES -> {
                //Initialize Screen Title & Calendar
                activityTitle = context.getString(R.string.header_schedule_scene_dates)
                maxDateSelection = Int.MAX_VALUE
                showSelectMonthToggle = true
                showForeverToggle = false
                // On the execution dates screen the recurring checkbox appears only when the
                // feature is satisfied; the exception dates branch always shows it.
                showRecurringDatesCheckBox = features.timeclockRecurringByDate.satisfied()

                view?.initializeView(
                    activityTitle,
                    maxDateSelection,
                    showSelectMonthToggle,
                    showForeverToggle,
                    showRecurringDatesCheckBox
                )

                //Initialize View with data
                initViewForExecutionOrExceptionDates(event?.allExecutionDates)
            }
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_EXCEPTION_DATES -> {
                //Initialize Screen Title & Calendar
                activityTitle = context.getString(R.string.lbl_exceptions)
                maxDateSelection = Int.MAX_VALUE
                showSelectMonthToggle = true
                showForeverToggle = false
                showRecurringDatesCheckBox = true

                view?.initializeView(
                    activityTitle,
                    maxDateSelection,
                    showSelectMonthToggle,
                    showForeverToggle,
                    showRecurringDatesCheckBox
                )

                //Set Selectable Date Range
                val startDate =
                    event?.startDate?.let { convertLutDateToCalendarDay(it) }?: CalendarDay.today()
                // When the event has no end date, the range stays open up to the year 9999.
                val endDate =
                    event?.endDate?.let { convertLutDateToCalendarDay(it) }?: CalendarDay.from(9999, 12,31)

                // A start date already in the past is clamped, so exceptions can only be picked
                // from today on. For example, an event that started two months ago gets a range
                // from today to its end date.
                val pastDateExists = startDate.isBefore(CalendarDay.today())
                view?.setDateSelectionRange(
                    if (pastDateExists) CalendarDay.today() else startDate, endDate
                )

                //Initialize View With data
                initViewForExecutionOrExceptionDates(event?.allExceptionDates)
            }
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_START_DATE -> {
                //Initialize Screen Title & Calendar
                activityTitle = context.getString(R.string.lbl_starting)
                maxDateSelection = 1
                showSelectMonthToggle = false
                showForeverToggle = false
                showRecurringDatesCheckBox = false

                view?.initializeView(
                    activityTitle,
                    maxDateSelection,
                    showSelectMonthToggle,
                    showForeverToggle,
                    showRecurringDatesCheckBox
                )

                //Set current Date
                event?.startDate = event?.startDate ?: convertCalendarDayToLutDate(
                    CalendarDay.today()
                )
                // The line above writes today into a missing start date on the cached event object
                // itself, so with a non-null event this block always runs and the calendar opens
                // on that month.
                event?.startDate?.let {
                    view?.setCurrentVisibleDate(convertLutDateToCalendarDay(it))
                }

                //Initialize View With data
                initViewForStartOrEndDates(event?.startDate)
            }
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_END_DATE -> {
                //Initialize Screen Title & Calendar
                activityTitle = context.getString(R.string.lbl_until)
                maxDateSelection = 1
                showSelectMonthToggle = false
                showForeverToggle = true
                showRecurringDatesCheckBox = false

                view?.initializeView(
                    activityTitle,
                    maxDateSelection,
                    showSelectMonthToggle,
                    showForeverToggle,
                    showRecurringDatesCheckBox
                )

                //Set Forever Button Toggle
                view?.selectOrDeselectForeverButton(event?.endDate == null)

                //Set current Date
                event?.endDate?.let {
                    // With no end date the forever button is on and the calendar keeps its default
                    // visible month.
                    view?.setCurrentVisibleDate(convertLutDateToCalendarDay(it))
                }

                //Set Selectable date Range, end date must be after start date
                setEndDateSelectionRange()

                //Initialize View With data
                initViewForStartOrEndDates(event?.endDate)
            }
        }
    }

    /**
     * Compares the view's current selection with the stored value for this screen type. Any
     * difference shows the discard dialog; otherwise the screen closes. With no event, any
     * selection counts as a change.
     */
    override fun onBackPressed() {
        val selectedDates =
            view?.getSelectedDays()?.map { convertCalendarDayToLutDate(it) } ?: emptyList()

        val data = when(selectDateType) {
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_EXECUTION_DATES -> {
                event?.allExecutionDates
            }
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_EXCEPTION_DATES -> {
                event?.allExceptionDates
            }
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_START_DATE -> {
                // A single start or end date is wrapped in a one-element list, or an empty list
                // when absent, so the same ScheduleHelper.areDatesModified comparison serves every
                // type.
                event?.startDate?.let { listOf(it) } ?: emptyList()
            }
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_END_DATE -> {
                event?.endDate?.let { listOf(it) } ?: emptyList()
            }
        }

        //If recurring dates then ignore year.
        val selectedDatesWithoutYear = if(allDatesAreRecurring) convertToRecurringDates(selectedDates) else selectedDates

        isDateModified = if (event != null) {
            ScheduleHelper.areDatesModified(selectedDatesWithoutYear, data)
        } else {
            selectedDatesWithoutYear.isNotEmpty()
        }

        if (isDateModified) {
            view?.showDiscardChangesDialog()
        } else {
            view?.close()
        }
    }

    /**
     * Called on each tap and also reused by onForeverClicked and the recurring checkbox. It
     * converts the days, strips years in recurring mode, deduplicates, syncs the forever button on
     * the end date screen, recomputes isDateModified and refreshes the subtitle.
     */
    override fun onDatesSelected(selectedDays: List<CalendarDay>) {
        var selectedDates = selectedDays.map { convertCalendarDayToLutDate(it) }

        //If recurring dates then ignore year.
        selectedDates = if(allDatesAreRecurring) convertToRecurringDates(selectedDates) else selectedDates

        //Filter out duplicate dates.
        if(selectedDates.isNotEmpty()) {
            // In recurring mode, picking the 5th of March in two different years leaves two
            // yearless entries with day 5 and month 3, and only the first is kept.
            selectedDates = getUniqueSelectedDates(selectedDates)
        }

        //If Forever Button needs to be selected or deselected
        if(selectDateType == SelectScheduleDateActivity.SelectScheduleDateType.SELECT_END_DATE) {
            // An empty selection on the end date screen means "forever", so the button is switched
            // on and the calendar is cleared to match.
            if (selectedDates.isEmpty()) {
                view?.selectOrDeselectForeverButton(true)
                view?.clearAllSelectedDates()
            } else {
                view?.selectOrDeselectForeverButton(false)
            }
        }

        isDateModified = if (event != null) {
            ScheduleHelper.areDatesModified(selectedDates, event?.allExecutionDates)
        } else {
            selectedDates.isNotEmpty()
        }

        /**
         * Update subtitle
         */
        val subTitle = EventDateFormatHelper.convertLutDatesToString(selectedDates)
        view?.updatedSelectedDatesSubtitle(subTitle)
    }

    /**
     * Only execution dates go to the backend, and only when modified. The other types just write
     * the cached event and close.
     */
    override fun onDonePressed() {
        val selectedDates = view?.getSelectedDays()?.map { convertCalendarDayToLutDate(it) }

        when (selectDateType) {
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_EXECUTION_DATES -> {
                if (isDateModified) {
                    save()
                } else {
                    view?.close()
                }
            }
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_EXCEPTION_DATES -> {
                // In recurring mode the exception dates lose their year and are deduplicated.
                // Otherwise the raw selection is stored as it is.
                val exceptionDates = if (selectedDates.isNullOrEmpty()) {
                    emptyList()
                } else if (allDatesAreRecurring) {
                    getUniqueSelectedDates(convertToRecurringDates(selectedDates))
                } else selectedDates

                // With no event the count is taken as zero, so the limit check cannot fire and the
                // else branch runs.
                val selectedExceptionDates = if (event == null) 0 else exceptionDates.size
                // When there are too many, the event's exception list is left as it was, the
                // cache write and close are skipped, and the alert is shown.
                if(selectedExceptionDates > ScheduleDaysViewModel.maxExceptions) {
                    view?.showAlertDialog(L10n.alertMessageTooManyDatesSelected(
                        ScheduleDaysViewModel.maxExceptions
                    ))
                } else {
                    event?.allExceptionDates = exceptionDates
                    ApplicationCache.getInstance().put("created_scene", event)
                    view?.close()
                }
            }
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_START_DATE -> {
                // An empty selection falls back to today, so the start date is never left null.
                // The end date branch below instead stores null, which the end date screen reads
                // as forever.
                event?.startDate = if (selectedDates.isNullOrEmpty()) {
                    convertCalendarDayToLutDate(CalendarDay.today())
                } else {
                    selectedDates[0]
                }
                ApplicationCache.getInstance().put("created_scene", event)
                view?.close()
            }
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_END_DATE -> {
                event?.endDate = if (selectedDates.isNullOrEmpty()) {
                    null
                } else {
                    selectedDates[0]
                }
                ApplicationCache.getInstance().put("created_scene", event)
                view?.close()
            }
            else -> {}
        }
    }

    /**
     * Forever is handled exactly like clearing the selection, so the forever button and subtitle
     * logic in onDatesSelected stays in one place.
     */
    override fun onForeverClicked() {
        onDatesSelected(emptyList())
    }

    /**
     * Used when creating an event rather than editing one. The event field is re-read from the
     * cache first, so writes made by other screens are picked up before the execution dates are
     * overwritten.
     */
    override fun onNextPressed() {

        event = ApplicationCache.getInstance().get("created_scene") as Event?

        val selectedDates = view?.getSelectedDays()?.map { convertCalendarDayToLutDate(it) }

        // Proceeding needs at least one date; otherwise an alert is shown and neither the cache
        // nor the screen changes.
        if (selectedDates.isNullOrEmpty()) {
            view?.showAlertDialog(
                context.getString(R.string.alert_message_no_date_selected)
            )
            return
        }

        //If recurring dates mode is enabled and feature is also supported then consider provided dates as recurring dates.
        val updatedSelectedDates = if (allDatesAreRecurring && features.timeclockRecurringByDate.satisfied()) {
            // Years are stripped here only when the feature is also satisfied, while
            // onDatesSelected strips them whenever the flag is set.
            convertToRecurringDates(selectedDates)
        } else selectedDates

        // Deduplication uses allDatesAreRecurring, so the key is day and month in recurring mode
        // and the full date otherwise.
        event?.allExecutionDates = getUniqueSelectedDates(updatedSelectedDates)

        ApplicationCache.getInstance().put("created_scene", event)
        view?.moveToSelectTimeScreen()
    }

    /**
     * After the flag changes, the current selection is replayed through onDatesSelected so the
     * subtitle and isDateModified reflect the new mode.
     */
    override fun onRecurringDatesCheckBoxSelected(isRecurring: Boolean) {
        allDatesAreRecurring = isRecurring

        view?.getSelectedDays()?.let {
            onDatesSelected(it)
        }
    }

    /**
     * Decides whether the month button offers "select all" or "deselect all". Example: if the view
     * reports 10 selectable days and 10 selected days fall in that month and year, the button is
     * told to show deselect. Only the month and year of updatedFirstDay are used in the filter, so
     * substituting today changes nothing there.
     */
    override fun validateSelectedDatesOfMonth(firstDayOfMonth: CalendarDay, selectedDays: List<CalendarDay>) {

        //If the month is the current month then start from today's date
        val currentDate = CalendarDay.today()

        val updatedFirstDay = if(firstDayOfMonth.month == currentDate.month && firstDayOfMonth.year == currentDate.year) currentDate else firstDayOfMonth

        val selectableDaysInCurrentMonth =
                view?.getNumberOfSelectableDaysInCurrentMonth()?: 0

        val areAllDaysOfMonthSelected =
                selectableDaysInCurrentMonth > 0 &&
                selectedDays.filter { it.month == updatedFirstDay.month }
                        .filter { it.year == updatedFirstDay.year}.size == selectableDaysInCurrentMonth

        // If no day in the month is selectable, the count is 0 and the button shows "select all",
        // but the next call disables it.
        view?.showSelectOrDeselectAllDatesButton(!areAllDaysOfMonthSelected)

        //Enable select/deselect monthly icon, only if at least one day is available for current month.
        view?.enableSelectOrDeselectAllDatesButton(selectableDaysInCurrentMonth > 0)
    }

    //Helpers
    @VisibleForTesting
    fun save() {
        // Does nothing without an event. The selection is written into event.allExecutionDates
        // before the launch, so the in-memory event keeps the new dates even if the backend update
        // throws.
        event?.let { event ->
            val selectedDates = view?.getSelectedDays()?.map { convertCalendarDayToLutDate(it) }

            if (selectedDates.isNullOrEmpty()) {
                view?.showAlertDialog(context.getString(R.string.alert_message_no_date_selected))
                return
            }

            //If recurring dates mode is enabled and feature is also supported then consider provided dates as recurring dates.
            val updatedSelectedDates = if (allDatesAreRecurring && features.timeclockRecurringByDate.satisfied()) {
                convertToRecurringDates(selectedDates)
            } else selectedDates

            event.allExecutionDates = getUniqueSelectedDates(updatedSelectedDates)

            view?.showProgressDialog(context.getString(R.string.progress_saving_changes))

            presenterScope.launch {
                try {
                    EventUpdateCallable(context, event).callSuspending()
                    // The screen finishes only after EventUpdateCallable completes. Any exception
                    // is logged with the event's href and reported through the exception dialog
                    // instead.
                    view?.setResultAndFinish()
                } catch (e: Exception) {
                    LutLog.e(LOGGER_TAG, "Unable to update dates for selected event ${event.href}", e)
                    view?.showExceptionDialog()
                }
            }
        }
    }

    @VisibleForTesting
    fun convertLutDateToCalendarDay(lutDate: LutDate): CalendarDay {
        val year = lutDate.year ?: 2020 // Dummy Leap Year
        val month = lutDate.month
        val day = lutDate.day

        // Day and month are copied unchanged in both directions, so a round trip through
        // convertCalendarDayToLutDate gives back the same day and month, plus 2020 as the year for
        // recurring dates.
        return CalendarDay.from(year, month, day)
    }

    @VisibleForTesting
    fun convertCalendarDayToLutDate(calendarDay: CalendarDay): LutDate {
        // The year is always set, so freshly converted dates are never recurring until
        // convertToRecurringDates clears the year.
        return LutDate().also {
            it.day = calendarDay.day
            it.month = calendarDay.month
            it.year = calendarDay.year
        }
    }

    @VisibleForTesting
    fun convertDayToSelectableRange(selectedDay: CalendarDay): CalendarDay {
        val today = CalendarDay.today()
        val isBefore = selectedDay.isBefore(today)

        // Days from today on are returned unchanged. Earlier days are moved by
        // LutDatePickerHelper.getDayInNextYear so that preselected recurring dates, which convert
        // with year 2020, can still be selected.
        return if(isBefore) LutDatePickerHelper.getDayInNextYear(selectedDay) else selectedDay
    }

    /**
     * This mutates the given LutDate objects in place and returns the same list, so callers should
     * pass freshly converted dates.
     */
    @VisibleForTesting
    fun convertToRecurringDates(lutDates: List<LutDate>) = lutDates.apply { forEach { date -> date.year = null } }

    /**
     * Keeps the first occurrence of each key in input order. The key is day and month in recurring
     * mode, and year, month and day otherwise; with year-only differences the two dates stay
     * distinct unless recurring mode is on.
     */
    @VisibleForTesting
    fun getUniqueSelectedDates(lutDates: List<LutDate>): List<LutDate> {
        val uniqueSelectedDates = mutableListOf<LutDate>()

        //If views required recurring dates then ignore year while comparing
        if (allDatesAreRecurring) {
            val map = mutableSetOf<Pair<Int?, Int?>>()
            lutDates.forEach {
                if (map.add(Pair(it.day, it.month))) {
                    uniqueSelectedDates.add(it)
                }
            }
        } else {
            val map = mutableSetOf<Pair<Pair<Int?, Int?>, Int?>>()
            lutDates.forEach {
                if (map.add(Pair(Pair(it.year, it.month), it.day))) {
                    uniqueSelectedDates.add(it)
                }
            }
        }

        return uniqueSelectedDates
    }

    @VisibleForTesting
    fun initRecurringDatesValue(lutDates: List<LutDate>?) {

        // A null or empty list leaves the flag as it was. Otherwise it becomes true only when
        // every date is yearless, so a mixed list gives false.
        if (!lutDates.isNullOrEmpty()) {
            allDatesAreRecurring = lutDates.all { lutDate: LutDate -> lutDate.year == null }
        }

        view?.setIsRecurringDates(allDatesAreRecurring)
    }

    @VisibleForTesting
    fun initViewForExecutionOrExceptionDates(selectedDates: List<LutDate>?) {

        view?.updatedSelectedDatesTitle(context.getString(R.string.lbl_dates_added))

        // The subtitle uses the deduplicated list, but every stored date, duplicates included, is
        // selected on the calendar.
        if (selectedDates != null) {
            val updatedLutDates = getUniqueSelectedDates(selectedDates)

            val subTitle = EventDateFormatHelper.convertLutDatesToString(updatedLutDates)
            view?.updatedSelectedDatesSubtitle(subTitle)

            val updatedDates = selectedDates.map { date ->
                var calDate = convertLutDateToCalendarDay(date)
                //Since dates are recurring. Therefore, ensure pre-selected dates are selectable in current year.
                if (date.year == null) {
                    calDate = convertDayToSelectableRange(calDate)
                }
                calDate
            }

            updatedDates.forEach {
                view?.selectDay(it)
            }

            // Today is passed so the month button reflects the month shown first.
            val firstDay = CalendarDay.today() // we need date for current month
            validateSelectedDatesOfMonth(firstDay, updatedDates)
        }

        //init recurring dates value
        initRecurringDatesValue(selectedDates)
    }

    /**
     * Single-date variant of the initializer; a null date leaves the calendar empty with only the
     * title set.
     */
    @VisibleForTesting
    fun initViewForStartOrEndDates(lutDate: LutDate?) {

        view?.updatedSelectedDatesTitle(context.getString(R.string.lbl_date_selected))

        if (lutDate != null) {
            val subTitle = EventDateFormatHelper.convertDateToMonthDateYearFormat(lutDate)
            view?.updatedSelectedDatesSubtitle(subTitle)

            val calDate = convertLutDateToCalendarDay(lutDate)
            view?.selectDay(calDate)
        }
    }

    /**
     * The earliest selectable end date is the day after the start date, and a yearless start takes
     * the current year. For example, a start on December 31 gives a minimum of January 1 of the
     * following year.
     */
    @VisibleForTesting
    fun setEndDateSelectionRange() {
        val startDate = event?.startDate

        val minDate = if (startDate != null) {
            val jodaLocalDate = LocalDate()
                    .withYear(
                            startDate.year ?: LocalDate.now().year)
                    .withMonthOfYear(startDate.month)
                    .withDayOfMonth(startDate.day)
                    .plusDays(1)
            CalendarDay.from(jodaLocalDate.year, jodaLocalDate.monthOfYear, jodaLocalDate.dayOfMonth)
                    ?: with(LocalDate.now().plusDays(1)) { CalendarDay.from(year, monthOfYear, dayOfMonth) }
        } else {
            // Without a start date the range begins tomorrow.
            val toBeSetDate = LocalDate.now().plusDays(1)
            CalendarDay.from(toBeSetDate.year, toBeSetDate.monthOfYear, toBeSetDate.dayOfMonth)
        }
        val maxDate = CalendarDay.from(9999, 12,31)
        view?.setDateSelectionRange(minDate, maxDate)
    }
}
