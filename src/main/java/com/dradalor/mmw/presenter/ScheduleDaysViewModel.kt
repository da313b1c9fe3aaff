/*
 * The view model drives the schedule-days screen for one scene event, which it takes from the
 * application cache under "created_scene". It publishes the event's start, end and exception
 * dates, the results of their validation, dialog requests and finish requests as LiveData for the
 * screen to observe. init reloads the event from the cache. Depending on the provisioned features,
 * it then posts the formatted dates and the validation flags. The Back and Done handlers compare
 * the edited weekdays and dates against the stored copy loaded by href. Done validates and then
 * saves through a task chain, while Next only writes the edited event back to the cache. The
 * constructor casts context to Activity, so any other Context fails.
 */
package com.dradalor.mmw.presenter

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.callables.EventUpdateCallable
import com.dradalor.mmw.common.enums.WeekDaysEnum
import com.dradalor.mmw.common.helper.EventDateFormatHelper
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.model.LutDate
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ScheduleHelper
import com.dradalor.mmw.view.helper.LutDatePickerHelper
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.taskframework.TaskComposer
import com.dradalor.unifiedbackend.io.SharedIOManager
import org.joda.time.DateTime

/**
 * Handles the business logic of the schedule days screen.
 */
class ScheduleDaysViewModel(context: Context, var event: Event = ApplicationCache.getInstance()["created_scene"] as Event) : AndroidViewModel((context as Activity).application) {

    companion object {
        /* Maximum exceptions allowed in the scenes. */
        val maxExceptions = 100
    }

    /**
     * Each private MutableLiveData is written only inside this class and is exposed below through
     * a read-only LiveData getter, so the screen can observe it but not post to it.
     */
    private val _startDateLiveData = MutableLiveData<String>()
    private val _endDateLiveData = MutableLiveData<String>()
    private val _endDateValidationLiveData = MutableLiveData<Boolean>()
    private val _enableStartAndEndDateLiveData = MutableLiveData<Boolean>()
    private val _enableExceptionDatesLiveData = MutableLiveData<Boolean>()
    private val _exceptionDatesLiveData = MutableLiveData<String>()
    private val _exceptionDatesValidationLiveData = MutableLiveData<Boolean>()
    private val _selectEditExceptionDatesLiveData = MutableLiveData<Int>()
    /**
     * The dialog, finish and progress streams wrap their values in ConsumableEvent, while the
     * streams above carry plain state values.
     */
    private val _scheduleDaysDialogLiveData = MutableLiveData<ConsumableEvent<ScheduleDaysDialogEnum>>()
    private val _scheduleDaysFinishLiveData = MutableLiveData<ConsumableEvent<ScheduleDaysFinishEnum>>()
    private val _progressDialogLiveData = MutableLiveData<ConsumableEvent<Boolean>>()

    /**
     * Start date label; updateStartAndEndDates posts null here when the start date is missing or
     * falls on today.
     */
    val startDateLiveData: LiveData<String>
        get() = _startDateLiveData

    /* End Date. */
    val endDateLiveData: LiveData<String>
        get() = _endDateLiveData

    /* Validates if end date is valid based on start date. */
    val endDateValidationLiveData: LiveData<Boolean>
        get() = _endDateValidationLiveData

    /* Renders the Start and end date sub-views based on feature provisioned. */
    val enableStartAndEndDateLiveData: LiveData<Boolean>
        get() = _enableStartAndEndDateLiveData

    /* Renders the exception dates sub-views based on feature provisioned. */
    val enableExceptionDatesLiveData: LiveData<Boolean>
        get() = _enableExceptionDatesLiveData

    /* Exception Dates */
    val exceptionDatesLiveData: LiveData<String>
        get() = _exceptionDatesLiveData

    /* Validates if exception dates is valid based on start date and end date of scene. */
    val exceptionDatesValidationLiveData: LiveData<Boolean>
        get() = _exceptionDatesValidationLiveData

    /* Select/Edit exception dates based on previously selected dates. */
    val selectEditExceptionDatesLiveData: LiveData<Int>
        get() = _selectEditExceptionDatesLiveData

    /* Displays various dialogs on the schedule days screen. */
    val scheduleDaysDialogLiveData: LiveData<ConsumableEvent<ScheduleDaysDialogEnum>>
        get() = _scheduleDaysDialogLiveData

    /* Used to finish the current screen. */
    val scheduleDaysFinishLiveData: LiveData<ConsumableEvent<ScheduleDaysFinishEnum>>
        get() = _scheduleDaysFinishLiveData

    /* Used to show/dismiss progress dialog. */
    val progressDialogLiveData: LiveData<ConsumableEvent<Boolean>>
        get() = _progressDialogLiveData

    /* Saves the scene data through [EventUpdateCallable]. */
    private fun saveEvent() {
        // The progress dialog is requested before the task starts, and the callback always clears
        // it before choosing an outcome.
        _progressDialogLiveData.postValue(ConsumableEvent(true))
        // One EventUpdateCallable runs in the chain, and the result callback runs on the UI thread
        // executor; only the error flag is read, and the first callback argument is ignored.
        TaskComposer()
                .followWith(false, EventUpdateCallable(getApplication(), event))
                .execute({ _, error ->
                    _progressDialogLiveData.postValue(ConsumableEvent(false))
                    // A failed save keeps the user on the screen with an error alert; a successful
                    // save finishes the screen with a result.
                    if (error) {
                        _scheduleDaysDialogLiveData.postValue(ConsumableEvent(ScheduleDaysDialogEnum.ALERT_ERROR_SAVING))
                    } else {
                        _scheduleDaysFinishLiveData.postValue(ConsumableEvent(ScheduleDaysFinishEnum.SET_RESULT_AND_FINISH))
                    }
                }, TaskComposer.UI_THREAD_EXECUTOR)
    }

    /* Validates if end date is valid based on start date of scene. */
    @VisibleForTesting
    fun checkIfEndDateIsValid(event: Event): Boolean {
        // Every branch below overwrites this value, so the initial false is never returned.
        var endDateValidation = false
        with(event) {
            // A missing end date counts as valid, because the event is treated as running forever.
            if (null == endDate) {
                LutLog.i(this@ScheduleDaysViewModel.LOGGER_TAG, "Event with href $href has no end date, considering this to be a forever running event.")
                endDateValidation = true
            } else {
                // requireNotNull throws IllegalArgumentException with this message when the end
                // date has no year.
                requireNotNull(endDate?.year) {
                    "Event with href $href has end date with null year value."
                }
                // A missing start date is replaced by today's date for this check only, and the
                // event itself is not changed.
                var startDate =
                        if (null == event.startDate) {
                            LutDate().apply {
                                year = DateTime.now().year
                                month = DateTime.now().monthOfYear
                                day = DateTime.now().dayOfMonth
                            }
                        } else {
                            event.startDate
                        }
                requireNotNull(startDate?.year) {
                    "Event with href $href has start date with null year value."
                }
                // The requireNotNull checks above guarantee that both dates are non-null, so the
                // !! operators cannot throw here.
                endDateValidation = LutDatePickerHelper.checkIfStartDateBeforeEndDate(startDate!!, endDate!!)
            }
        }
        // The result is both posted for the screen and returned, so init uses it for display and
        // onDoneButtonPressed uses it to decide whether to save.
        _endDateValidationLiveData.postValue(endDateValidation)
        return endDateValidation
    }

    /* Validates if exception dates are valid based on start date and end date of scene. */
    @VisibleForTesting
    fun checkIfExceptionDatesAreValid(event: Event): Boolean {
        var exceptionDatesValidation = false
        with(event) {
            // With no exception dates there is nothing to range-check, so the result is valid
            // whatever the start and end dates are.
            if (allExceptionDates.isEmpty()) {
                exceptionDatesValidation = true
            } else {
                // An open-ended event gets 9999-12-31 as its upper bound, so any exception date on
                // or after the start date can pass the range check.
                var endDate =
                        if (null == event.endDate) {
                            LutDate().apply {
                                year = 9999
                                month = 12
                                day = 31
                            }
                        } else {
                            event.endDate
                        }
                requireNotNull(endDate?.year) {
                    "Event with href $href has end date with null year value."
                }
                // The same default as in checkIfEndDateIsValid applies: today replaces a missing
                // start date for this check only.
                var startDate =
                        if (null == event.startDate) {
                            LutDate().apply {
                                year = DateTime.now().year
                                month = DateTime.now().monthOfYear
                                day = DateTime.now().dayOfMonth
                            }
                        } else {
                            event.startDate
                        }
                requireNotNull(startDate?.year) {
                    "Event with href $href has start date with null year value."
                }
                // Whether each exception date falls within the start and end dates is decided
                // entirely by LutDatePickerHelper.
                exceptionDatesValidation = LutDatePickerHelper.checkIfDatesInRange(startDate!!, endDate!!, event.allExceptionDates)
            }
        }
        // Posting here lets init show the validation state, and returning lets onDoneButtonPressed
        // act on it.
        _exceptionDatesValidationLiveData.postValue(exceptionDatesValidation)
        return exceptionDatesValidation
    }

    /* Getter for days based on recurrence of the scene. */
    val selectedDays: MutableList<WeekDaysEnum>
        get() = event.selectedDays

    /* Returns true if the selected days or the dates of the scene have changed or returns false. */
    @VisibleForTesting
    fun hasEventChanged(weekDaysList: List<WeekDaysEnum>): Boolean {
        // The stored copy is reloaded by href. If it is null, every old value below is null, and
        // the comparison runs against nulls.
        val oldEvent = Event.load(event.href) /* Initial Event. */

        // Single dates are wrapped in one-item lists so that the same list comparison serves start
        // dates, end dates and exception dates; a null date stays null.
        val oldstartDate = oldEvent?.startDate?.let { listOf(it) }
        val oldEndDate = oldEvent?.endDate?.let { listOf(it) }

        val newStartDate = event.startDate?.let { listOf(it) }
        val newEndDate = event.endDate?.let { listOf(it) }

        // The checks short-circuit, so the first difference found returns true. The weekdays are
        // compared between the event's current selection and the list passed in from the screen.
        return (ScheduleHelper.isScheduleDaysChanged(event.selectedDays, weekDaysList)
                || ScheduleHelper.areDatesModified(newStartDate, oldstartDate)
                || ScheduleHelper.areDatesModified(newEndDate, oldEndDate)
                || ScheduleHelper.areDatesModified(event.allExceptionDates, oldEvent?.allExceptionDates))
    }

    fun init() {
        val features = SharedIOManager.getInstance().system.features
        // The event is re-read from the cache, replacing the value given at construction, so edits
        // cached by onNextButtonPressed are picked up. A missing or non-Event entry makes the cast
        // throw.
        event = ApplicationCache.getInstance()["created_scene"] as Event

        // When the feature is not satisfied, only false is posted, and the start and end date
        // streams are left unset.
        if (features.timeclockStartEndDate.satisfied()) {
            updateStartAndEndDates(event)
            checkIfEndDateIsValid(event)
            _enableStartAndEndDateLiveData.postValue(true)
        } else {
            _enableStartAndEndDateLiveData.postValue(false)
        }

        // The exception dates follow the same pattern, gated by their own feature flag.
        if (features.timeclockExceptionDates.satisfied()) {
            updateExceptionDates(event)
            checkIfExceptionDatesAreValid(event)
            _enableExceptionDatesLiveData.postValue(true)
        } else {
            _enableExceptionDatesLiveData.postValue(false)
        }
    }

    /**
     * Back with pending changes asks the user to confirm discarding them; otherwise the screen
     * finishes without a result.
     */
    fun onBackButtonPressed(weekDaysList: List<WeekDaysEnum>) {
        if (hasEventChanged(weekDaysList)) {
            _scheduleDaysDialogLiveData.postValue(ConsumableEvent(ScheduleDaysDialogEnum.ALERT_DISCARD_CHANGES))
        } else {
            _scheduleDaysFinishLiveData.postValue(ConsumableEvent(ScheduleDaysFinishEnum.FINISH))
        }
    }

    fun onDoneButtonPressed(weekDaysList: List<WeekDaysEnum>) {
        if (hasEventChanged(weekDaysList)) {
            // An empty weekday list is rejected only when something has changed; with no changes,
            // Done simply finishes.
            if (weekDaysList.isEmpty()) {
                _scheduleDaysDialogLiveData.postValue(ConsumableEvent(ScheduleDaysDialogEnum.ALERT_NO_DAY_SELECTED))
                return
            }
            // The weekdays are written into the event before validation, so the in-memory event
            // keeps these edits even if a validation alert follows.
            event.setSelectedDays(weekDaysList)
            // Filling in today as a missing start date makes it part of the event that gets saved,
            // not just part of the check.
            event.startDate =
                    if (null == event.startDate) {
                        LutDate().apply {
                            year = DateTime.now().year
                            month = DateTime.now().monthOfYear
                            day = DateTime.now().dayOfMonth
                        }
                    } else {
                        event.startDate
                    }
            // The end date is validated before the exception dates, so only the first failure is
            // shown, and the event is saved only when both checks pass.
            if (!checkIfEndDateIsValid(event)) {
                _scheduleDaysDialogLiveData.postValue(ConsumableEvent(ScheduleDaysDialogEnum.ALERT_END_DATE_VALIDATION_ERROR))
            } else if (!checkIfExceptionDatesAreValid(event)) {
                _scheduleDaysDialogLiveData.postValue(ConsumableEvent(ScheduleDaysDialogEnum.ALERT_EXCEPTION_DATES_VALIDATION_ERROR))
            } else {
                saveEvent()
            }
        } else {
            _scheduleDaysFinishLiveData.postValue(ConsumableEvent(ScheduleDaysFinishEnum.FINISH))
        }
    }

    /**
     * Next skips the change check and validation; it applies the weekdays and the default start
     * date, then stores the event for later screens.
     */
    fun onNextButtonPressed(weekDaysList: List<WeekDaysEnum>) {
        event.setSelectedDays(weekDaysList)
        event.startDate =
                if (null == event.startDate) {
                    LutDate().apply {
                        year = DateTime.now().year
                        month = DateTime.now().monthOfYear
                        day = DateTime.now().dayOfMonth
                    }
                } else {
                    event.startDate
                }
        // Writing back under the same key lets the next call to init, or another screen, read the
        // edited event.
        ApplicationCache.getInstance().put("created_scene", event)
    }

    /**
     * To update exception Dates label and select dates button label.
     */
    @VisibleForTesting
    fun updateExceptionDates(event: Event) = with(event) {
        // The label lists every exception date, and the button text switches between the select
        // and edit string resources depending on whether any dates exist.
        _exceptionDatesLiveData.postValue(EventDateFormatHelper.convertLutDatesToString(allExceptionDates))
        if (allExceptionDates.isNullOrEmpty()) {
            _selectEditExceptionDatesLiveData.postValue(R.string.lbl_select_dates)
        } else {
            _selectEditExceptionDatesLiveData.postValue(R.string.lbl_edit_dates)
        }
    }

    @VisibleForTesting
    fun updateStartAndEndDates(event: Event) = with(event) {
        // A start date that matches today's year, month and day posts null, as does a missing
        // start date; any other day posts its formatted string.
        startDate?.let {
            /* If start date is today then do not show it. If do not fall under today then show it. */
            val today = DateTime.now()
            if (it.year == today.year && it.month == today.monthOfYear && it.day == today.dayOfMonth)
                _startDateLiveData.postValue(null)
            else
                _startDateLiveData.postValue(EventDateFormatHelper.convertLutDatesToString(listOf(startDate)))
        } ?: _startDateLiveData.postValue(null)

        // The end date label is posted as a formatted string, or as null when the event has no end
        // date.
        endDate?.let { _endDateLiveData.postValue(EventDateFormatHelper.convertLutDatesToString(listOf(it))) }
                ?: _endDateLiveData.postValue(null)
    }

    /* Enum which is used internally to handle alert dialogs for various validation. */
    enum class ScheduleDaysDialogEnum {
        /**
         * Done posts this alert when the weekday list is empty, saveEvent posts ALERT_ERROR_SAVING
         * on a failed save, Back posts ALERT_DISCARD_CHANGES when there are changes, and Done
         * posts the two validation alerts.
         */
        ALERT_NO_DAY_SELECTED,
        ALERT_ERROR_SAVING,
        ALERT_DISCARD_CHANGES,
        ALERT_END_DATE_VALIDATION_ERROR,
        ALERT_EXCEPTION_DATES_VALIDATION_ERROR
    }

    /* Enum used to finish the schedule days screen, with or without setting a result. */
    enum class ScheduleDaysFinishEnum {
        /**
         * FINISH is posted when nothing has changed; SET_RESULT_AND_FINISH is posted only after a
         * successful save.
         */
        FINISH, SET_RESULT_AND_FINISH
    }

    /**
     * Generates the [ScheduleDaysViewModel] object.
     */
    class ScheduleDaysViewModelFactory(val context: Context) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored and a ScheduleDaysViewModel is always built, so callers must
         * request that class. The stored context must be an Activity for the constructor's cast to
         * succeed.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ScheduleDaysViewModel(context) as T
        }
    }
}
