/*
 * Backs a screen for editing the occupied and unoccupied schedules of one occupancy group, fetched
 * from and written back to OccupancyGroupRepo by its href. Loading starts when screenState gets
 * its first active observer: the stored group becomes EditOccupancyScheduleData, which the screen
 * edits and passes back. Both save and back press re-read the stored group and compare it with the
 * edits. A save only validates and writes when something changed. Results go out as one-shot
 * ConsumableEvents on saveEvent and backEvent, while _screenState switches between Loading and
 * Data.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dradalor.leaplib.leapenum.ScheduleType
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup
import com.dradalor.mmw.datastore.dao.generated.Schedule
import com.dradalor.mmw.datastore.dao.generated.Time
import com.dradalor.mmw.extension.timeSpanType
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.repositories.OccupancyGroupRepo
import com.dradalor.mmw.timeScratchSpace.DefaultTimeSpanStringStrategy
import com.dradalor.mmw.timeScratchSpace.DefaultTimeStringStrategy
import com.dradalor.mmw.timeScratchSpace.TimeSpanExtractorApplier
import com.dradalor.mmw.view.scheduleeditor.TimeSpanTypeEnum
import com.dradalor.model.enums.AstronomicTypeEnum
import com.dradalor.model.enums.TimeEventTypeEnum
import com.dradalor.model.time.AstronomicTime
import com.dradalor.model.time.FixedTime
import com.dradalor.model.time.ITime
import com.dradalor.model.time.TimeSpan
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.left
import com.dradalor.sharedutils.helper.right
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.viewmodels.TimeEditorModel
import kotlinx.coroutines.launch
import org.joda.time.Duration
import org.joda.time.LocalTime

class EditOccupancyScheduleViewModel(
    private val context: Context,
    private val occupancyGroupHref: String,
    private val occupancyGroupRepo: OccupancyGroupRepo
) : ViewModel() {

    class Factory(
        private val context: Context,
        private val occupancyGroupHref: String,
        private val occupancyGroupRepo: OccupancyGroupRepo
    ) : ViewModelProvider.Factory {

        /**
         * Builds the view model from the factory's stored arguments without consulting modelClass,
         * using an unchecked cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EditOccupancyScheduleViewModel(context, occupancyGroupHref, occupancyGroupRepo) as T
        }
    }

    private val _screenState = MutableLiveData<ScreenState<ErrorDataModel, Int, EditOccupancyScheduleData>>()
    val screenState: LiveData<ScreenState<ErrorDataModel, Int, EditOccupancyScheduleData>> =
        liveData {
            emitSource(_screenState)
            loadData()
        }

    /**
     * Left carries a pair of an optional title string resource and a message string resource;
     * Right(Unit) means the screen can close, either after a write or because nothing changed.
     */
    private val _saveEvent = MutableLiveData<ConsumableEvent<Either<Pair<Int?, Int>, Unit>>>()
    /**
     * True when the edits differ from the stored group, meaning there are unsaved changes;
     * discardChanges sends false.
     */
    private val _backEvent = MutableLiveData<ConsumableEvent<Boolean>>()

    /**
     * Compares against a fresh repo read, not a cached copy; requireNotNull throws if the repo
     * returns null for the href.
     */
    fun handleBackPress(editOccupancyScheduleData: EditOccupancyScheduleData) {
        viewModelScope.launch {
            _backEvent.postValue(
                ConsumableEvent(!isSame(
                    transform(requireNotNull(occupancyGroupRepo.get(occupancyGroupHref))),
                    editOccupancyScheduleData
                ))
            )
        }
    }

    /**
     * Two screen states count as equal only when both the occupied and unoccupied schedules pass
     * isProgrammingSame.
     */
    @VisibleForTesting
    fun isSame(old: EditOccupancyScheduleData, new: EditOccupancyScheduleData) =
        isProgrammingSame(old.occupiedSchedule, new.occupiedSchedule)
                && isProgrammingSame(
            old.unoccupiedSchedule,
            new.unoccupiedSchedule
        )

    /**
     * Because && binds tighter than ||, the editor times only matter for Custom spans. For
     * example, two AllDay schedules with different editor times still count as the same.
     */
    private fun isProgrammingSame(old: ScheduleEditorData, data: ScheduleEditorData) =
        old.selectedTimeSpanType == data.selectedTimeSpanType &&
                (old.selectedTimeSpanType != TimeSpanTypeEnum.Custom ||
                        old.customStartTimeEditor.selectedTime ==
                        data.customStartTimeEditor.selectedTime &&
                        old.customEndTimeEditor.selectedTime ==
                        data.customEndTimeEditor.selectedTime)

    fun discardChanges() {
        // Uses setValue, so it has to be called on the main thread, unlike handleBackPress, which
        // posts.
        _backEvent.value = ConsumableEvent(false)
    }

    fun save(editOccupancyScheduleData: EditOccupancyScheduleData) {
        viewModelScope.launch {

            val existingReading =
                transform(requireNotNull(occupancyGroupRepo.get(occupancyGroupHref)))

            // Order matters. An unchanged schedule succeeds without any write before the start/end
            // check runs. The occupied schedule is checked before the unoccupied one, so only the
            // first failing schedule is reported.
            when {
                isSame(
                    existingReading,
                    editOccupancyScheduleData
                ) -> _saveEvent.value =
                    ConsumableEvent(Either.Right(Unit))
                // The first element of the Left pair names which schedule failed by its label.
                areCustomTimesEqual(editOccupancyScheduleData.occupiedSchedule) ->
                    _saveEvent.value = ConsumableEvent(
                        Either.Left(
                            Pair(
                                R.string.lbl_occupied_auto_on,
                                R.string.alert_start_time_cannot_equal_end_time
                            )
                        )
                    )
                areCustomTimesEqual(editOccupancyScheduleData.unoccupiedSchedule) ->
                    _saveEvent.value = ConsumableEvent(
                        Either.Left(
                            Pair(
                                R.string.lbl_vacant_auto_off,
                                R.string.alert_start_time_cannot_equal_end_time
                            )
                        )
                    )
                else -> {
                    // On success, nothing sets screenState back to Data. The Right event is the
                    // only signal that the write is finished.
                    _screenState.value = ScreenState.Loading(R.string.progress_saving_changes)
                    _saveEvent.value = with(
                        transformBack(
                            editOccupancyScheduleData
                        )
                    ) {
                        // Any result other than Either.Right is treated as a failed save.
                        when (occupancyGroupRepo.update(this)) {
                            is Either.Right ->
                                ConsumableEvent(Either.Right(Unit))
                            else -> {
                                // Puts the user's unsaved edits back on screen so they are not
                                // lost after the failure; the failure pair has no title.
                                _screenState.value = ScreenState.Data(editOccupancyScheduleData)
                                ConsumableEvent(
                                    Either.Left(
                                        Pair(
                                            null,
                                            R.string.alert_message_failed_to_save_changes
                                        )
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    val backEvent: LiveData<ConsumableEvent<Boolean>>
        get() = _backEvent
    val saveEvent: LiveData<ConsumableEvent<Either<Pair<Int?, Int>, Unit>>>
        get() = _saveEvent

    /**
     * True only for Custom spans whose start and end editors hold equal times. AllDay and
     * OnlyNight always pass.
     */
    @VisibleForTesting
    fun areCustomTimesEqual(schedule: ScheduleEditorData) =
        schedule.selectedTimeSpanType == TimeSpanTypeEnum.Custom &&
                schedule.customStartTimeEditor.selectedTime ==
                schedule.customEndTimeEditor.selectedTime

    /**
     * Builds a new group from only the href and the two schedules converted from the editor data.
     * No other fields are taken from the stored group.
     */
    private fun transformBack(updatedOccupancyScheduleData: EditOccupancyScheduleData) =
        OccupancyGroup(occupancyGroupHref).apply {
            occupiedSchedule =
                with(
                    transformBack(
                        updatedOccupancyScheduleData.occupiedSchedule
                    )
                ) { this }
            unoccupiedSchedule = with(
                transformBack(
                    updatedOccupancyScheduleData.unoccupiedSchedule
                )
            ) { this }
        }

    private fun transformBack(updatedScheduleEditorData: ScheduleEditorData): Schedule {
        // AllDay maps to ScheduleType.None with no times. OnlyNight maps to Daily with the start
        // and end of TimeSpan.onlyAtNight(). Custom and any other type map to Daily with the
        // editors' selected times.
        val (scheduleType, startTime, endTime) = with(updatedScheduleEditorData.selectedTimeSpanType) {
            when (this) {
                TimeSpanTypeEnum.AllDay -> Triple(ScheduleType.None, null, null)
                TimeSpanTypeEnum.OnlyNight -> TimeSpan.onlyAtNight().let {
                    Triple(ScheduleType.Daily, transformBack(it.startTime), transformBack(it.endTime))
                }
                else -> Triple(ScheduleType.Daily,
                    transformBack(updatedScheduleEditorData.customStartTimeEditor.selectedTime),
                    transformBack(updatedScheduleEditorData.customEndTimeEditor.selectedTime)
                )
            }
        }

        return Schedule().apply {
            this.id = Long.MAX_VALUE
            this.type = scheduleType
            this.startTime = startTime
            this.endTime = endTime
        }
    }

    /**
     * Copies the ITime's values onto a new DAO Time through TimeSpanExtractorApplier.
     */
    private fun transformBack(updatedTime: ITime): Time =
        Time().apply {
            this.id = Long.MAX_VALUE
            TimeSpanExtractorApplier.applyITimeToDaoTime(this, updatedTime)
        }

    /**
     * requireNotNull throws inside the coroutine if no group exists for the href, and the screen
     * then stays in Loading.
     */
    private fun loadData() {
        viewModelScope.launch {

            _screenState.value = ScreenState.Loading(R.string.progress_message_loading)

            _screenState.value = ScreenState.Data(transform(requireNotNull(occupancyGroupRepo.get(occupancyGroupHref))))
        }
    }

    /**
     * Each schedule is extracted into a possibly null TimeSpan. Its timeSpanType picks the
     * selected option, and createCustomTimeEditors fills the editors. Both schedules get their own
     * string strategies, built from the context.
     */
    private fun transform(occupancyGroup: OccupancyGroup): EditOccupancyScheduleData {
        val occupiedTimeSpan = TimeSpanExtractorApplier.extractTimeSpan(occupancyGroup.occupiedSchedule)
        val (occupiedStartTimeEditor, occupiedEndTimeEditor) = createCustomTimeEditors(occupiedTimeSpan)
        val occupied = ScheduleEditorData(
            R.drawable.ic_occupied,
            R.string.lbl_occupied_auto_on,
            occupiedTimeSpan.timeSpanType,
            occupiedStartTimeEditor,
            occupiedEndTimeEditor,
            DefaultTimeSpanStringStrategy(context, DefaultTimeStringStrategy(context))
        )
        val unoccupiedTimeSpan = TimeSpanExtractorApplier.extractTimeSpan(occupancyGroup.unoccupiedSchedule)
        val (unoccupiedStartTimeEditor, unoccupiedEndTimeEditor) = createCustomTimeEditors(unoccupiedTimeSpan)
        val unoccupied = ScheduleEditorData(
            R.drawable.ic_vacant,
            R.string.lbl_vacant_auto_off,
            unoccupiedTimeSpan.timeSpanType,
            unoccupiedStartTimeEditor,
            unoccupiedEndTimeEditor,
            DefaultTimeSpanStringStrategy(context, DefaultTimeStringStrategy(context))
        )
        return EditOccupancyScheduleData(occupied, unoccupied)
    }

    private fun createCustomTimeEditors(timeSpan: TimeSpan?): Pair<TimeEditorModel, TimeEditorModel> {

        // For AllDay and OnlyNight the stored times are ignored. For example, a local time of
        // 14:37:52.310 gives a start of 14:37:00.000 and an end at sunrise with zero offset. Any
        // other type requires a non-null span, or requireNotNull throws.
        val timeSpanObject: TimeSpan = with(timeSpan.timeSpanType) {
            when (this) {
                // Spans without custom times start the editors at the current minute until sunrise
                TimeSpanTypeEnum.AllDay, TimeSpanTypeEnum.OnlyNight ->
                    TimeSpan(
                        FixedTime(LocalTime().withSecondOfMinute(0).withMillisOfSecond(0)),
                        AstronomicTime(AstronomicTypeEnum.Sunrise, Duration.ZERO)
                    )
                else -> requireNotNull(timeSpan)
            }
        }
        // Both editors let the user choose either a fixed clock time or an astronomic event.
        return Pair(
            TimeEditorModel(
                context.getString(R.string.start_time_label),
                timeSpanObject.startTime,
                listOf(TimeEventTypeEnum.FixedTime, TimeEventTypeEnum.Astronomic)
            ),
            TimeEditorModel(
                context.getString(R.string.end_time_label),
                timeSpanObject.endTime,
                listOf(TimeEventTypeEnum.FixedTime, TimeEventTypeEnum.Astronomic)
            )
        )
    }
}
